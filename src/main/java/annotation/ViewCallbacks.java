package annotation;

import android.graphics.Bitmap;

import java.util.ArrayList;

import app.annotation.EditCallbacks;

/**
 * Screen that shows a drawing page with its annotations (read only, tap to see the issue).
 * Maps the drawing view's events onto the screen's own handlers.
 */
public interface ViewCallbacks extends EditCallbacks {
    String getAppTitle();

    String getSubtitle();

    void saveToGallery(Bitmap bitmap);

    /** A horizontal fling to the right. */
    void onClear();

    /** A horizontal fling to the left. */
    void onReset();

    /** false: a tap hit no annotation, hide the issue header. */
    void setHeaderVisible(boolean visible);

    ArrayList<Annotation2> getAnnotations();

    /** A new annotation was drawn. */
    void onPrepare();

    /** The image was laid out again: map the annotations to the new view size. */
    void updateItemSizes();

    /** An annotation was tapped: show its issue. */
    void onIssueLoaded(Annotation2 annotation);

    @Override
    default ArrayList<Annotation2> getItems() {
        return getAnnotations();
    }

    @Override
    default void onExportBitmap(Bitmap bitmap) {
        saveToGallery(bitmap);
    }

    @Override
    default void onSelectionChanged(boolean handMode) {
        setHeaderVisible(handMode);
    }

    @Override
    default void onItemAdded() {
        onPrepare();
    }

    @Override
    default void onLayoutChanged() {
        updateItemSizes();
    }

    @Override
    default void onSwipeRight() {
        onClear();
    }

    @Override
    default void onSwipeLeft() {
        onReset();
    }

    @Override
    default void onItemSelected(Annotation2 item) {
        onIssueLoaded(item);
    }
}
