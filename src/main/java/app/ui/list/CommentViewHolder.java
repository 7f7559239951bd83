/*
 * Caches the views of one comment row: text, author, date and image strip.
 */
package app.ui.list;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class CommentViewHolder {
    public TextView commentView;
    public TextView assignedByView;
    public TextView dateView;
    public LinearLayout imageFrame;
}
