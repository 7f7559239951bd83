/*
 * Holds one drawing row's views and the image load running for it, so a recycled row skips
 * repeated view lookups.
 */
package app.ui.list;

import android.widget.ImageView;
import android.widget.TextView;

import app.ui.LoadImageTask;

public final class DrawingHolder {
    public TextView nameView;
    public TextView ownerView;
    public TextView dateView;
    public TextView issueCountView;
    public ImageView imageView;
    public ImageView selectorView;
    public LoadImageTask loadTask;
}
