/*
 * Holds the title, subtitle, status, thumbnail and two row layouts of an issue row for reuse.
 */
package app.ui.list;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class IssueViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView statusView;
    public ImageView thumbnailView;
    public LinearLayout topRow;
    public LinearLayout bottomRow;
}
