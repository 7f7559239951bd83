package app.database;

/**
 * Holds one shared accessor over the issue table, built once when this class loads.
 */
public abstract class IssueHolder {

    // Kind 1 backs the accessor with IssueTable.
    public static final LocalDataAccessor accessor = new LocalDataAccessor(1);
}
