package app.database;

/**
 * Holds one LocalDataAccessor, built with a null DaoCallback when this class loads.
 */
public abstract class SharedHolder {
  public static final LocalDataAccessor instance = new LocalDataAccessor((DaoCallback)null);
}
