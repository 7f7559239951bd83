package app.database;

/**
 * Holds one shared accessor, built once when this class loads.
 */
public abstract class SettingsHolder {

    // Kind 8: the settings table.
    public static final LocalDataAccessor dao = new LocalDataAccessor(8);
    /** The same accessor under the other name callers use. */
    public static final LocalDataAccessor instance = dao;
}
