package app.database;

/**
 * Access point for reading media rows from the local database.
 */
public abstract class DatabaseRetriever {
    public static final LocalDataAccessor instance = SharedHolder.instance;
}
