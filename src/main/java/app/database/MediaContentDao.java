/*
 * Manages the media_content SQLite table: it creates the table, builds a ContentValues row from a
 * MediaItem, checks whether a row exists for an id, and reads the stored content blob. loadContent
 * first asks SQLite for the blob's length, then pulls the blob in pieces with substr and copies
 * each piece into one array at its offset.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.MediaItem;
import app.database.DatabaseAccess;
import app.util2.AppHelper;

public final class MediaContentDao extends DatabaseAccess implements SchemaTable {

    public static final String[] COLUMNS = {
            "media_pk_id",
            "small_image",
            "medium_image",
            "overlays",
            "overlayed_image",
            "last_sync_time",
            "is_processing",
            "is_dirty"
    };

    public static ContentValues toContentValues(MediaItem media) {
        ContentValues row = new ContentValues();
        row.put("media_pk_id", media.mediaId);
        row.put("content", AppHelper.toPngBytes(media.bitmap));
        row.put("small_image", "null");
        row.put("medium_image", "null");
        row.put("overlays", media.overlays);
        row.put("overlayed_image", "null");
        row.put("last_sync_time", media.lastSyncTime);
        // is_processing is stored as the inverse of isProcessed, while is_dirty takes the enabled
        // flag.
        row.put("is_processing", !media.isProcessed);
        row.put("is_dirty", media.enabled);
        return row;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run on a database that already has the table without failing.
        db.execSQL("create table IF NOT EXISTS `media_content`(`media_pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, `content` BLOB, `small_image` " + "BLOB NULL, `medium_image` BLOB NULL, `overlays` TEXT NULL, `overlayed_image` " + "BLOB NULL, `last_sync_time` VARCHAR(45) NULL, `is_processing` TINYINT(1) DEFAULT 0, `is_dirty` TINYINT(1));");
    }

    /**
     * No migration steps: an upgrade leaves the table as it stands.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public final byte[] loadContent(String mediaPerKey) {
        int count = 0;
        byte[] content = null;
        // The id is bound as an argument; a null id still matches the text 'null'
        String[] args = {String.valueOf(mediaPerKey)};
        String sql = "select length(content) from media_content where media_pk_id = ?";
        Cursor result = rawQuery(sql, args);
        if (result != null) {
            // With no matching row, content stays null and count stays 0, so the loop is skipped
            // and null is returned.
            if (result.moveToFirst() && !result.isAfterLast() && result.getCount() > 0) {
                final int END = result.getInt(0);
                content = new byte[END];
                count = END;
            }
            result.close();
        }
        int offset = 0;
        // The blob is read in chunks of at most 1000000 bytes
        while (offset < count) {
            final int END = Math.min(1000000, count - offset);
            // substr on a blob counts from 1, hence offset + 1; for a 2500000-byte blob the reads
            // start at 1, 1000001 and 2000001, and the last one takes 500000 bytes.
            String med = "select substr(media_content.content, " + (offset + 1) + ", " + END + ") from media_content where media_pk_id = ?";
            Cursor bc = rawQuery(med, args);
            if (bc != null && bc.moveToFirst() && !bc.isAfterLast()) {
                byte[] tmp = bc.getBlob(0);
                int i = offset;
                System.arraycopy(tmp, 0, content, i, END);
            }
            bc.close();
            offset += END;
        }
        return content;
    }

    public final boolean hasContent(String mediaId) {
        String[] co = {"media_pk_id"};
        String[] arr = new String[1];
        arr[0] = mediaId;
        Cursor cr = query("media_content", co, "media_pk_id=?", arr);
        boolean v = false;
        if (cr != null) {
            v = true;
            // The result is true only when the query returned a cursor holding at least one row
            // for the id.
            if (!cr.moveToFirst() || cr.getCount() <= 0) {
                v = false;
            }
            cr.close();
        }
        return v;
    }
}
