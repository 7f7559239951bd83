/*
 * Loads one row thumbnail off the main thread and shows it when done. doInBackground fetches the
 * small image for the given id and stores a non-null thumbnail in the shared cache under that id,
 * so later binds hit it. It then returns the media. onPostExecute sets the bitmap on the ImageView
 * if that view is still reachable, or the placeholder when the media or its thumbnail is null.
 */
package app.listing;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import app.ui.list.BitmapLruCache;

import app.database.SharedHolder;
import com.dalnolia.android.data.Media;

import java.lang.ref.WeakReference;

public final class ThumbnailLoadTask extends AsyncTask<String, Void, Media> {
    public final BitmapLruCache cache;
    public final Drawable placeholder;
    /**
     * The view is held weakly so a pending task does not keep the row view alive.
     */
    public final WeakReference<ImageView> imageViewRef;

    public ThumbnailLoadTask(ImageView imageView, BitmapLruCache cache, Drawable drawable) {
        this.imageViewRef = new WeakReference<>(imageView);
        this.cache = cache;
        this.placeholder = drawable;
    }

    @Override
    public final Media doInBackground(String[] ids) {
        String id = ids[0];
        Media media = SharedHolder.instance.getMediaSmallImage(id);
        if (!(media == null || media.thumbnail == null)) {
            this.cache.addBitmapToCache(id, media.thumbnail);
        }
        return media;
    }

    @Override
    public final void onPostExecute(Media media) {
        ImageView imageView;
        super.onPostExecute(media);
        WeakReference<ImageView> weakReference = this.imageViewRef;
        if (!(weakReference == null || (imageView = weakReference.get()) == null)) {
            if (media == null || media.thumbnail == null) {
                imageView.setImageDrawable(this.placeholder);
            } else {
                imageView.setImageBitmap(media.thumbnail);
            }
        }
    }
}
