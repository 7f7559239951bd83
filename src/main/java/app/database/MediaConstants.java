package app.database;

public abstract class MediaConstants {

    /**
     * Shared LocalDataAccessor built with no ImageMoveListener.
     */
    public static final LocalDataAccessor DEFAULTS = new LocalDataAccessor((ImageMoveListener) null);
}
