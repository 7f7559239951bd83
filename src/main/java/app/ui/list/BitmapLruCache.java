package app.ui.list;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded thumbnails keyed by their media or object id, bounded by the total
 * byte size of the bitmaps it holds.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> {
    /** Passed by the adapters; only one kind of cache exists. */
    public final int kind;

    public BitmapLruCache(int maxBytes, int kind) {
        super(maxBytes);
        this.kind = kind;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    /** Keeps the first bitmap stored for a key; null keys or bitmaps are ignored. */
    public final void addBitmapToCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null && get(key) == null) {
            put(key, bitmap);
        }
    }

    public final Bitmap getBitmapFromCache(String key) {
        return key == null ? null : get(key);
    }
}
