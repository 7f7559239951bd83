/*
 * Holds a template row's views and its pending thumbnail load for reuse across binds.
 */
package app.ui.list;

import android.widget.ImageView;
import android.widget.TextView;

import app.ui.LoadImageTask;

public final class TemplateViewHolder {
    public TextView nameView;
    public TextView projectNameView;
    public TextView ownerView;
    public TextView dateView;
    public TextView formNumberView;
    public ImageView imageView;
    /**
     * Last load started for this view, kept so a rebind can cancel it.
     */
    public LoadImageTask imageTask;
}
