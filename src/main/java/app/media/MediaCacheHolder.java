/*
 * Holds one shared MediaCache, created when this class is first initialized.
 */
package app.media;

public abstract class MediaCacheHolder {
      public static final MediaCache mediaCache = new MediaCache();
}
