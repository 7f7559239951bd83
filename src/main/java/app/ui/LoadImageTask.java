/*
 * Loads a media item's thumbnail off the UI thread and shows it in an ImageView, for ten different
 * activities and list adapters. Each constructor stores its owner in target along with a matching
 * kind code. doInBackground looks up the media in SharedHolder by id, puts any thumbnail into the
 * owner's bitmap cache, and returns the media. onPostExecute then casts target back according to
 * kind and shows either the thumbnail or the owner's fallback drawable. The view is held weakly,
 * so a view that is gone by then is left untouched.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.soldevan.dalnolia.app.EditPDFImageActivity;
import com.soldevan.dalnolia.app.ImageEditActivity;
import com.soldevan.dalnolia.app.ViewPDFDrawingActivity;
import com.dalnolia.android.data.Media;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.database.SharedHolder;
import app.ui.list.DrawingsCheckAdapter;
import app.ui.list.DrawingsListAdapter;
import app.ui.list.IssueListAdapter;
import app.ui.list.ProjectCursorAdapter;
import app.ui.list.ProjectsExpandableAdapter;
import app.ui.list.ReportListAdapter;
import app.ui.list.TemplateCursorAdapter;

public final class LoadImageTask extends AsyncTask<String, Void, Media> {
    /**
     * Weak so that a pending task does not keep the ImageView alive. onPostExecute draws nothing
     * once get() returns null.
     */
    public final WeakReference<ImageView> viewRef;
    /**
     * The activity or adapter that created the task. Both callbacks cast it back to its real type
     * by kind, so target and kind must always be set together by the same constructor.
     */
    public final Object target;
    /**
     * Codes are 0 EditPDFImageActivity, 1 ImageEditActivity, 2 ViewPDFDrawingActivity, 3
     * ProjectCursorAdapter, 4 IssueListAdapter, 5 DrawingsListAdapter, 6 DrawingsCheckAdapter, 7
     * ReportListAdapter, 8 ProjectsExpandableAdapter and 9 TemplateCursorAdapter. They do not
     * follow constructor order, and 9 is handled by the default branches of both switches.
     */
    public final int kind;

    /**
     * Every constructor has the same three assignments and differs only in owner type and kind
     * code. A new owner needs a new constructor, an unused code and a branch in each switch.
     */
    public LoadImageTask(ImageEditActivity activity, ImageView view) {
        this.kind = 1;
        this.target = activity;
        this.viewRef = new WeakReference<>(view);
    }

    public LoadImageTask(EditPDFImageActivity activity, ImageView view) {
        this.kind = 0;
        this.target = activity;
        this.viewRef = new WeakReference<>(view);
    }

    public LoadImageTask(ViewPDFDrawingActivity activity, ImageView view) {
        this.kind = 2;
        this.target = activity;
        this.viewRef = new WeakReference<>(view);
    }

    public LoadImageTask(ProjectCursorAdapter adapter, ImageView view) {
        this.kind = 3;
        this.target = adapter;
        this.viewRef = new WeakReference<>(view);
    }

    public LoadImageTask(IssueListAdapter adapter, ImageView view) {
        this.kind = 4;
        this.target = adapter;
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * Code 7 is assigned here, before the constructors for 6 and 5; the code, not the
     * constructor's position, selects the branch.
     */
    public LoadImageTask(ReportListAdapter adapter, ImageView view) {
        this.kind = 7;
        this.target = adapter;
        this.viewRef = new WeakReference<>(view);
    }

    public LoadImageTask(DrawingsCheckAdapter adapter, ImageView view) {
        this.kind = 6;
        this.target = adapter;
        this.viewRef = new WeakReference<>(view);
    }

    public LoadImageTask(DrawingsListAdapter adapter, ImageView view) {
        this.kind = 5;
        this.target = adapter;
        this.viewRef = new WeakReference<>(view);
    }

    public LoadImageTask(TemplateCursorAdapter adapter, ImageView view) {
        this.kind = 9;
        this.target = adapter;
        this.viewRef = new WeakReference<>(view);
    }

    public LoadImageTask(ProjectsExpandableAdapter adapter, ImageView view) {
        this.kind = 8;
        this.target = adapter;
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * Runs on AsyncTask's worker thread. Every branch reads the id from params[0], so execute must
     * receive at least one argument, or the array access throws ArrayIndexOutOfBoundsException.
     * The branches differ only in which owner cache field receives the thumbnail.
     */
    @Override // android.os.AsyncTask
    public final Media doInBackground(String... params) {
        switch (kind) {
            case 0:
                String mediaId = params[0];
                // A null lookup result is returned as is. onPostExecute turns it into the owner's
                // fallback drawable.
                Media media = SharedHolder.instance.getMedia(mediaId);
                if (media != null) {
                    Bitmap bitmap = media.thumbnail;
                    // Only a non-null thumbnail is cached, keyed by the same media id that was
                    // looked up. A media item without a thumbnail is still returned.
                    if (bitmap != null) {
                        ((EditPDFImageActivity) target).imageCache.addBitmapToCache(mediaId, bitmap);
                    }
                }
                return media;
            case 1:
                String mediaId1 = params[0];
                Media media2 = SharedHolder.instance.getMedia(mediaId1);
                if (media2 != null) {
                    Bitmap bitmap = media2.thumbnail;
                    if (bitmap != null) {
                        ((ImageEditActivity) target).imageCache.addBitmapToCache(mediaId1, bitmap);
                    }
                }
                return media2;
            case 2:
                String mediaId2 = params[0];
                Media media3 = SharedHolder.instance.getMedia(mediaId2);
                if (media3 != null) {
                    Bitmap bitmap = media3.thumbnail;
                    if (bitmap != null) {
                        ((ViewPDFDrawingActivity) target).bitmapCache.addBitmapToCache(mediaId2, bitmap);
                    }
                }
                return media3;
            case 3:
                String mediaId3 = params[0];
                Media media4 = SharedHolder.instance.getMedia(mediaId3);
                if (media4 != null) {
                    Bitmap bitmap = media4.thumbnail;
                    if (bitmap != null) {
                        ((ProjectCursorAdapter) target).bitmapCache.addBitmapToCache(mediaId3, bitmap);
                    }
                }
                return media4;
            case 4:
                String mediaId4 = params[0];
                Media media5 = SharedHolder.instance.getMedia(mediaId4);
                if (media5 != null) {
                    Bitmap bitmap = media5.thumbnail;
                    if (bitmap != null) {
                        ((IssueListAdapter) target).imageCache.addBitmapToCache(mediaId4, bitmap);
                    }
                }
                return media5;
            case 5:
                String mediaId5 = params[0];
                Media media6 = SharedHolder.instance.getMedia(mediaId5);
                if (media6 != null) {
                    Bitmap bitmap = media6.thumbnail;
                    if (bitmap != null) {
                        ((DrawingsListAdapter) target).bitmapCache.addBitmapToCache(mediaId5, bitmap);
                    }
                }
                return media6;
            case 6:
                String mediaId6 = params[0];
                Media media7 = SharedHolder.instance.getMedia(mediaId6);
                if (media7 != null) {
                    Bitmap bitmap = media7.thumbnail;
                    if (bitmap != null) {
                        ((DrawingsCheckAdapter) target).bitmapCache.addBitmapToCache(mediaId6, bitmap);
                    }
                }
                return media7;
            case 7:
                String mediaId7 = params[0];
                Media media8 = SharedHolder.instance.getMedia(mediaId7);
                if (media8 != null) {
                    Bitmap bitmap = media8.thumbnail;
                    if (bitmap != null) {
                        ((ReportListAdapter) target).imageCache.addBitmapToCache(mediaId7, bitmap);
                    }
                }
                return media8;
            case 8:
                String mediaId8 = params[0];
                Media media9 = SharedHolder.instance.getMedia(mediaId8);
                if (media9 != null) {
                    Bitmap bitmap = media9.thumbnail;
                    if (bitmap != null) {
                        ((ProjectsExpandableAdapter) target).bitmapCache.addBitmapToCache(mediaId8, bitmap);
                    }
                }
                return media9;
            default:
                // Kind 9 lands here and caches into the TemplateCursorAdapter.
                String mediaId9 = params[0];
                Media media10 = SharedHolder.instance.getMedia(mediaId9);
                if (media10 != null) {
                    Bitmap bitmap = media10.thumbnail;
                    if (bitmap != null) {
                        ((TemplateCursorAdapter) target).imageCache.addBitmapToCache(mediaId9, bitmap);
                    }
                }
                return media10;
        }
    }

    /**
     * Runs on the UI thread with whatever doInBackground returned. Every branch calls the
     * superclass first, then draws only if the view is still reachable.
     */
    @Override // android.os.AsyncTask
    public final void onPostExecute(Media media) {
        Reference viewRef = this.viewRef;
        ImageView view;
        switch (kind) {
            case 0:
                super.onPostExecute(media);
                // get() returns null once the ImageView has been collected. Nothing is drawn then,
                // though the thumbnail was already cached in the background step.
                if (viewRef != null && (view = (ImageView) viewRef.get()) != null) {
                    // For example, media that is found but has a null thumbnail falls through to
                    // the fallback drawable, the same as media that was not found.
                    if (media != null && media.thumbnail != null) {
                        view.setImageBitmap(media.thumbnail);
                        return;
                    } else {
                        view.setImageDrawable(((EditPDFImageActivity) target).defaultIssueIcon);
                        return;
                    }
                }
                return;
            case 1:
                super.onPostExecute(media);
                if (viewRef != null && (view = (ImageView) viewRef.get()) != null) {
                    if (media != null && media.thumbnail != null) {
                        view.setImageBitmap(media.thumbnail);
                        return;
                    } else {
                        view.setImageDrawable(((ImageEditActivity) target).placeholderDrawable);
                        return;
                    }
                }
                return;
            case 2:
                super.onPostExecute(media);
                // This branch reads viewRef without a null check. viewRef is final and assigned a
                // new WeakReference in every constructor.
                ImageView imgView = (ImageView) viewRef.get();
                if (imgView != null) {
                    if (media != null && media.thumbnail != null) {
                        imgView.setImageBitmap(media.thumbnail);
                        return;
                    } else {
                        imgView.setImageDrawable(((ViewPDFDrawingActivity) target).defaultIcon);
                        return;
                    }
                }
                return;
            case 3:
                super.onPostExecute(media);
                if (viewRef != null && (view = (ImageView) viewRef.get()) != null) {
                    if (media != null && media.thumbnail != null) {
                        view.setImageBitmap(media.thumbnail);
                        return;
                    } else {
                        view.setImageDrawable(((ProjectCursorAdapter) target).defaultIcon);
                        return;
                    }
                }
                return;
            case 4:
                super.onPostExecute(media);
                if (viewRef != null && (view = (ImageView) viewRef.get()) != null) {
                    if (media != null && media.thumbnail != null) {
                        view.setImageBitmap(media.thumbnail);
                        return;
                    } else {
                        view.setImageDrawable(((IssueListAdapter) target).placeholderIcon);
                        return;
                    }
                }
                return;
            case 5:
                super.onPostExecute(media);
                if (viewRef != null && (view = (ImageView) viewRef.get()) != null) {
                    if (media != null && media.thumbnail != null) {
                        view.setImageBitmap(media.thumbnail);
                        return;
                    } else {
                        view.setImageDrawable(((DrawingsListAdapter) target).icon);
                        return;
                    }
                }
                return;
            case 6:
                super.onPostExecute(media);
                if (viewRef != null && (view = (ImageView) viewRef.get()) != null) {
                    if (media != null && media.thumbnail != null) {
                        view.setImageBitmap(media.thumbnail);
                        return;
                    } else {
                        view.setImageDrawable(((DrawingsCheckAdapter) target).icon);
                        return;
                    }
                }
                return;
            case 7:
                super.onPostExecute(media);
                if (viewRef != null && (view = (ImageView) viewRef.get()) != null) {
                    if (media != null && media.thumbnail != null) {
                        // Report rows alone set a scale type. CENTER_CROP fills the view with the
                        // thumbnail, and CENTER shows the report icon unscaled. Setting it on both
                        // paths matters because an ImageView keeps the last scale type it was
                        // given if it is drawn again.
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        view.setImageBitmap(media.thumbnail);
                        return;
                    } else {
                        view.setScaleType(ImageView.ScaleType.CENTER);
                        view.setImageDrawable(((ReportListAdapter) target).reportIcon);
                        return;
                    }
                }
                return;
            case 8:
                super.onPostExecute(media);
                if (viewRef != null && (view = (ImageView) viewRef.get()) != null) {
                    if (media != null && media.thumbnail != null) {
                        view.setImageBitmap(media.thumbnail);
                        return;
                    } else {
                        view.setImageDrawable(((ProjectsExpandableAdapter) target).placeholder);
                        return;
                    }
                }
                return;
            default:
                super.onPostExecute(media);
                if (viewRef != null && (view = (ImageView) viewRef.get()) != null) {
                    if (media != null && media.thumbnail != null) {
                        view.setImageBitmap(media.thumbnail);
                        return;
                    } else {
                        // Kind 9 falls back to the TemplateCursorAdapter's placeholder drawable.
                        view.setImageDrawable(((TemplateCursorAdapter) target).placeholder);
                        return;
                    }
                }
                return;
        }
    }
}
