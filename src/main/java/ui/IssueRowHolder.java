package ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.LoadImageTask;

/**
 * Views of the issue row shown above a drawing for the selected annotation's issue.
 */
public final class IssueRowHolder {
    public final int kind;
    public RelativeLayout rowLayout;
    public ImageView issueImage;
    public TextView issueName;
    public TextView description;
    public TextView ownedBy;
    public TextView issueDate;
    public TextView statusText;
    public ImageView statusIcon;
    public TextView in_progress_width_text;
    public ImageView selector_image;
    public ImageView sync_status;
    public ImageView imgRightArrow;
    public LoadImageTask loadTask;

    /** kind: 0 for the row above a photo / drawing being annotated. */
    public IssueRowHolder(int kind) {
        this.kind = kind;
    }
}
