package app.annotation;

import android.content.ContentValues;
import android.graphics.Canvas;
import android.view.MotionEvent;

import app.util.LatLonPair;

/**
 * An annotation placed on a drawing page: drawn and touched in the drawing view, stored as a
 * pdf_annotation row, and mapped between stored and view coordinates with moveBy / scaleBy.
 */
public interface AnnotationItem {
    void setIndex(int colorInt);

    void setSelected(boolean selected);

    boolean isActive();

    boolean isSelected();

    boolean isLocked();

    LatLonPair getCenter();

    void draw(Canvas canvas);

    boolean onTouch(MotionEvent event, boolean alreadyHandled);

    ContentValues toValues();

    boolean isDeleted();

    /** Links the annotation to an issue. */
    void setData(String issuePkId);

    /** Shifts the annotation up by delta. */
    void moveBy(int delta);

    void scaleBy(float ratioX, float ratioY);

    void setTransform(ViewTransform transform);
}
