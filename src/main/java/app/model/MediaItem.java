package app.model;

import android.graphics.Bitmap;

import issues.navigation.CachedItem;
import issues.navigation.DataType;

/**
 * Content of one media row (table media_content): the image itself plus its sync state.
 * Keyed by the media primary key (mediaId, upper case).
 */
public final class MediaItem implements CachedItem {
    /** media_pk_id. */
    public String mediaId;
    /** The image (column content, stored as PNG bytes). */
    public Bitmap bitmap;
    /** Column overlays. */
    public String overlays;
    /** Column last_sync_time (UTC date-time text). */
    public String lastSyncTime;
    /** Column is_processing. */
    public boolean isProcessed;
    /** Column is_dirty: true while the content still has to be uploaded. */
    public boolean enabled;
    /** Cache category the item is kept under. */
    public DataType mediaType = DataType.MediaContentData;

    public MediaItem() {
    }

    @Override
    public DataType getType() {
        return mediaType;
    }

    /** New content for a media row, changed at updateDateTime. */
    public MediaItem(Bitmap bitmap, String mediaId, String updateDateTime) {
        this.bitmap = bitmap;
        this.mediaId = mediaId;
        this.lastSyncTime = updateDateTime;
    }

    /** Copy (the bitmap is shared, not duplicated). */
    public MediaItem(MediaItem other) {
        if (other != null) {
            this.mediaId = other.mediaId;
            this.bitmap = other.bitmap;
            this.overlays = other.overlays;
            this.lastSyncTime = other.lastSyncTime;
            this.isProcessed = other.isProcessed;
            this.enabled = other.enabled;
            this.mediaType = other.mediaType;
        }
    }
}
