package app.database;

/**
 * Holds one LocalDataAccessor on the media table (kind 4), built when this class loads.
 */
public abstract class SharedHolder {
  public static final LocalDataAccessor instance = new LocalDataAccessor(4);
}
