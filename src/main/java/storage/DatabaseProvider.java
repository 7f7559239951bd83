package storage;

import app.database.DatabaseAccess;

/**
 * Gives plain access to the app database for one-off queries.
 */
public final class DatabaseProvider {
    private static DatabaseAccess database;

    private DatabaseProvider() {
    }

    public static synchronized DatabaseAccess getDatabase() {
        if (database == null) {
            database = new DatabaseAccess();
        }
        return database;
    }
}
