package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one form row, looked up once and kept in the row view's tag.
 */
public final class FormRowHolder {
    public View rowView;
    public TextView formNameView;
    public TextView reportNameView;
    public TextView createdByView;
    public TextView createDateView;
    public TextView deadLineView;
    public TextView assignToView;
    public TextView assignToTitleView;
    public TextView selectAssignToView;
    public TextView statusView;
    public TextView lastModifiedByView;
    public TextView submittedByView;
    public View continueLayout;
    public View submittedLayout;
    public ImageView selectImageView;
    /** Whether the list was in selection mode when the row was last bound. */
    public boolean selectionMode;
}
