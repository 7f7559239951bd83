package ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.LoadImageTask;

/**
 * Views of the header showing the issue of the tapped annotation on a drawing.
 */
public final class HeaderViews {
    /** Root the views were taken from (may be null when they are looked up in the activity). */
    public final View root;
    public View container;
    public ImageView image;
    public TextView title;
    public TextView description;
    public TextView owner;
    public TextView date;
    public TextView statusText;
    public ImageView statusIcon;
    public LoadImageTask imageTask;

    public HeaderViews(View root) {
        this.root = root;
    }
}
