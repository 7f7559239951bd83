/*
 * Holds a row's single title view for reuse.
 */
package app.ui.list;

import android.widget.TextView;

public final class TitleViewHolder {
    public TextView titleView;
}
