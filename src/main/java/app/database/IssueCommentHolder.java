package app.database;

/**
 * Holds one shared accessor, built once when this class loads.
 */
public abstract class IssueCommentHolder {

    // Kind 0: the issue_comment table.
    public static final LocalDataAccessor dao = new LocalDataAccessor(0);
}
