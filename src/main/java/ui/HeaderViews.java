package ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.LoadImageTask;

/**
 * Views of the header showing the issue of the tapped annotation on a drawing.
 */
public final class HeaderViews {
    /** The header itself (faded in and out as a whole). */
    public View container;
    public ImageView image;
    public TextView title;
    public TextView description;
    public TextView owner;
    public TextView date;
    public TextView statusText;
    public ImageView statusIcon;
    public LoadImageTask imageTask;

    public HeaderViews(View container) {
        this.container = container;
    }
}
