package app.database;

/**
 * Holds one shared accessor; deleteDrawing reads the project dirty flag and owner through it.
 */
public abstract class ConstantsHolder
{
    public static final LocalDataAccessor helper = new LocalDataAccessor(5);
    public static final LocalDataAccessor instance = helper;
}
