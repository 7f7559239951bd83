/*
 * Supplies a lazily created shared ThumbnailCache through getInstance; its superclass is
 * constructed with 10, against 20 in MediaCache.
 */
package app.media;


public final class ThumbnailCache extends DataCache {
    public static ThumbnailCache instance;

    public static ThumbnailCache getInstance() {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    public ThumbnailCache() {
        super(10);
    }
}
