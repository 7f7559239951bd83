package annotation;

import android.graphics.Bitmap;

import java.util.ArrayList;

import app.annotation.EditCallbacks;

/**
 * Screen that places or moves an issue's annotation on a drawing page (the drawing view's host).
 * Maps the drawing view's events onto the screen's own handlers.
 */
public interface ImageEditListener extends EditCallbacks {
    /** Leaves the screen without saving. */
    void cancelEdit();

    String getProjectId();

    ArrayList getAnnotationList();

    String getAppTitle();

    /** See {@link EditCallbacks#onSelectionChanged(boolean)}. */
    void onHandModeChanged(boolean handMode);

    /** A new annotation was drawn. */
    void onDrawStarted();

    /** A horizontal fling to the right. */
    void onSelectionCleared();

    /** The image was laid out again. */
    void onViewChanged();

    /** A horizontal fling to the left. */
    void onViewReset();

    void saveBitmapToGallery(Bitmap bitmap);

    @Override
    @SuppressWarnings("unchecked")
    default ArrayList<Annotation2> getItems() {
        return (ArrayList<Annotation2>) getAnnotationList();
    }

    @Override
    default void onExportBitmap(Bitmap bitmap) {
        saveBitmapToGallery(bitmap);
    }

    @Override
    default void onSelectionChanged(boolean handMode) {
        onHandModeChanged(handMode);
    }

    @Override
    default void onItemAdded() {
        onDrawStarted();
    }

    @Override
    default void onLayoutChanged() {
        onViewChanged();
    }

    @Override
    default void onSwipeRight() {
        onSelectionCleared();
    }

    @Override
    default void onSwipeLeft() {
        onViewReset();
    }
}
