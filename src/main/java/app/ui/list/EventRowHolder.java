/*
 * Caches the four text views of one event row for EventsAdapter.
 */
package app.ui.list;

import android.widget.TextView;

public final class EventRowHolder {
    public TextView nameView;
    public TextView ownerView;
    public TextView dateView;
    public TextView numberView;
}
