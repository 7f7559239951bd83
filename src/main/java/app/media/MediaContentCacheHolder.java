package app.media;

/**
 * The shared in-memory cache of media contents (images and files by media id), created when this
 * class is first loaded. Media rows have their own cache in MediaCacheHolder.
 */
public abstract class MediaContentCacheHolder {
    public static final MediaCache mediaContentCache = new MediaCache();
    public static final MediaCache cache = mediaContentCache;
}
