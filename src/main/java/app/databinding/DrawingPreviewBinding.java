/*
 * Abstract binding for the drawing preview layout. It holds the image edit view, its overlay, a
 * placeholder text view and the constraint root, plus a text variable that subclasses render
 * through setText. drawingView and drawingPreview hold the same object, so either name reaches one
 * view.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dalnolia.android.pdfdrawing.ImageEditView;

public abstract class DrawingPreviewBinding extends ViewDataBinding {
    public final ImageEditView drawingPreview;
    public final View drawingPreviewOverlay;
    public final TextView placeholderText;
    public final ConstraintLayout rootLayout;
    /** The drawing preview under the name the details screen uses. */
    public final ImageEditView drawingView;
    /**
     * Last text passed to setText; it is read when the bindings run.
     */
    public String mText;

    public DrawingPreviewBinding(Object bindingComponent, View root, ImageEditView drawingPreview
            , View drawingPreviewOverlay, TextView placeholderText, ConstraintLayout rootLayout
            ) {
        super(bindingComponent, root, 0);
        this.drawingPreview = drawingPreview;
        this.drawingPreviewOverlay = drawingPreviewOverlay;
        this.placeholderText = placeholderText;
        this.rootLayout = rootLayout;
        this.drawingView = drawingPreview;
    }
    public abstract void setText(String text);
}
