package database;

import app.database.LocalDataAccessor;

/**
 * The shared accessor for the user_settings table (LocalDataAccessor kind 9, on UserSettingsTable).
 */
public final class UserSettingsAccessor {
    public static final LocalDataAccessor instance = new LocalDataAccessor(9);

    private UserSettingsAccessor() {
    }
}
