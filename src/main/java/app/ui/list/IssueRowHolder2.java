/*
 * Holds the name, number, owner and date text views of one row.
 */
package app.ui.list;

import android.widget.TextView;

public final class IssueRowHolder2 {
    public TextView nameView;
    public TextView numberView;
    public TextView ownerView;
    public TextView dateView;
}
