package annotation;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Host of a drawing view (ImageEditView): owns the annotation list and the ids new annotations
 * are stored under, and receives the merged image when the view exports.
 */
public interface ImageMarginListener {
    /** Issue new annotations are linked to (may be empty). */
    String getIssueId();

    /** Drawing the annotations belong to. */
    String getDrawingId();

    /** The annotations shown; the view adds new ones to this list. */
    ArrayList<Annotation2> getItems();

    /** Distance from the grab point to the end of a newly drawn arrow; a new arrow is grabbed at its end. */
    default float getBodyOffset() {
        return 0f;
    }

    /** The page with all annotations drawn on it, at the page's full resolution. */
    void onExportBitmap(Bitmap bitmap);
}
