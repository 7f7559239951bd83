package database;

import app.database.LocalDataAccessor;

/**
 * The user_settings accessor under the name the account screen uses; the same object as
 * UserSettingsAccessor.instance.
 */
public final class SettingsRepository {
    public static final LocalDataAccessor INSTANCE = UserSettingsAccessor.instance;

    private SettingsRepository() {
    }
}
