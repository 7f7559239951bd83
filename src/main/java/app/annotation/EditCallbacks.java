package app.annotation;

import annotation.Annotation2;
import annotation.ImageMarginListener;

/**
 * Events of a drawing view (ImageEditView) reported to the screen hosting it.
 */
public interface EditCallbacks extends ImageMarginListener {
    /** A touch hit no annotation; handMode true means the view went back to panning. */
    void onSelectionChanged(boolean handMode);

    /** The user drew a new annotation. */
    void onItemAdded();

    /** The image was laid out again: annotations must be mapped to the new view size. */
    void onLayoutChanged();

    /** Horizontal fling to the right. */
    void onSwipeRight();

    /** Horizontal fling to the left. */
    void onSwipeLeft();

    /** An annotation was tapped. */
    void onItemSelected(Annotation2 item);
}
