package database;

import app.database.DatabaseAccess;
import app.database.MediaTable;

/**
 * Shared access to the media table for checks that query it directly.
 */
public final class MediaAccessor {
    public static final MediaAccessor instance = new MediaAccessor();

    public final DatabaseAccess table = MediaTable.getInstance();

    private MediaAccessor() {
    }
}
