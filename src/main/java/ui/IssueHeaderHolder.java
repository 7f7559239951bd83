package ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.LoadImageTask;

/**
 * Views of the header showing the issue of the selected annotation.
 */
public final class IssueHeaderHolder {
    public RelativeLayout container;
    public ImageView imageView;
    public TextView nameText;
    public TextView descriptionText;
    public TextView ownerText;
    public TextView dateText;
    public TextView statusText;
    public ImageView statusIcon;
    public LoadImageTask loadTask;
}
