package app.database;

/**
 * Hands out one shared DatabaseAccess, which runs its statements on DatabaseHelper's connection.
 */
public final class DatabaseHolder {
    private static DatabaseAccess database;

    private DatabaseHolder() {
    }

    public static synchronized DatabaseAccess getDatabase() {
        if (database == null) {
            database = new DatabaseAccess();
        }
        return database;
    }
}
