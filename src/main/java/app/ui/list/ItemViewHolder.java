/*
 * Caches one row's title text and its icon and thumbnail images.
 */
package app.ui.list;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
    public TextView titleView;
    public ImageView iconView;
    public ImageView thumbView;
}
