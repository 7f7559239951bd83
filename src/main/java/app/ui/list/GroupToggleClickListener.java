/*
 * Expands or collapses one group of an expandable list when clicked, depending on the expanded
 * flag it was built with.
 */
package app.ui.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

public final class GroupToggleClickListener implements View.OnClickListener{
    public final ViewGroup listView;
    public final int groupPosition;
    /**
     * State captured when the listener was created; a click applies the opposite.
     */
    public final boolean expanded;

    public GroupToggleClickListener(ViewGroup listView, boolean expanded, int groupPosition) {
        this.listView = listView;
        this.expanded = expanded;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {
        // The stored view must be an ExpandableListView, or this cast throws.
        ExpandableListView exListView = (ExpandableListView) listView;
        if (!expanded) {
            exListView.expandGroup(groupPosition);
        } else {
            exListView.collapseGroup(groupPosition);
        }
    }
}
