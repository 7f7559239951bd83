package app.database;

public abstract class MediaConstants {

    /**
     * Shared LocalDataAccessor on the media_content table (kind 10).
     */
    public static final LocalDataAccessor DEFAULTS = new LocalDataAccessor(10);
}
