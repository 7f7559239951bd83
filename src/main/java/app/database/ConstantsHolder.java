package app.database;

/**
 * Holds one shared accessor; deleteDrawing reads the project dirty flag and owner through it.
 */
public abstract class ConstantsHolder
{
    public static final LocalDataAccessor helper = new LocalDataAccessor(5);
    public static final LocalDataAccessor instance = helper;

    /** The project table that the shared accessor reads (its database is the app database). */
    public static ProjectTable getInstance() {
        return ProjectTable.getInstance();
    }
}
