package app.ui.list;

import android.widget.ImageView;
import android.widget.TextView;

import app.ui.LoadImageTask;

/**
 * Views of one issue row in the issue list (kept as the row's tag).
 */
public final class IssueRowHolder {
    public ImageView imageView;
    public TextView nameView;
    public TextView descriptionView;
    public TextView ownerView;
    public TextView dateView;
    public TextView statusView;
    public ImageView statusIcon;
    public ImageView syncIcon;
    public TextView priorityView;
    public ImageView selector;
    public ImageView deadlineIcon;
    public TextView deadlineView;
    public ImageView drawingView;
    /** Loads the issue image; null when the image came from the cache. */
    public LoadImageTask loadTask;
}
