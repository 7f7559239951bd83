/*
 * Feeds an ExpandableListView in which groupTitles sets the order of the groups and children maps
 * each title to its list of UserData. Each child row's check box reads and writes the
 * selectedUsers list of the MultiSelectUserActivity held in listener. Because that list, not the
 * views, holds the selection, ticks survive row recycling and collapsing groups. Group headers
 * show only the title.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalnolia.android.data.UserData;
import com.soldevan.dalnolia.app.MultiSelectUserActivity;
import com.soldevan.dalnolia.app.R;

import java.util.List;
import java.util.Map;

import adapters.AddReportOnClickListener;

/**
 * Users in titled groups (a group's title is its key in children) with a check box on each user.
 * Ticking a user adds it to the listener's selectedUsers; unticking removes it.
 */
public final class UserExpandableAdapter extends BaseExpandableListAdapter {
    public final Context context;
    public final List groupTitles;
    public final Map children;
    /** Must be a MultiSelectUserActivity when set. */
    public AddReportOnClickListener listener;

    public UserExpandableAdapter(Context context, List groupTitles, Map children) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.children = children;
    }

    /**
     * A title with no entry in children gives an empty list, so that group has zero children
     * instead of failing on null.
     */
    private List usersOf(int groupPosition) {
        List users = (List) children.get(groupTitles.get(groupPosition));
        return users == null ? java.util.Collections.emptyList() : users;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return usersOf(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return usersOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so the list does not track rows across data
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_layout_checkbox, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.group_name_tv)).setText(String.valueOf(getGroup(groupPosition)));
        // The shared group layout includes a check box, but here only users are selected, so it is
        // hidden.
        convertView.findViewById(R.id.group_checkbox).setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_child_layout, parent, false);
        }
        final UserData user = (UserData) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.user_tv)).setText(user.getFullName());
        ((TextView) convertView.findViewById(R.id.email_tv)).setText(user.userId);
        final CheckBox box = (CheckBox) convertView.findViewById(R.id.checkbox);
        // The old listener is removed first. On a recycled row it still refers to the previous
        // user, and the setChecked below would otherwise add or remove that user.
        box.setOnCheckedChangeListener(null);
        // With no listener set, every box shows unticked.
        box.setChecked(listener != null && ((MultiSelectUserActivity) listener).selectedUsers.contains(user));
        box.setOnCheckedChangeListener((button, checked) -> {
            if (listener == null) {
                return;
            }
            if (checked) {
                // The user is added only when absent, so this path never puts the same user into
                // selectedUsers twice.
                if (!((MultiSelectUserActivity) listener).selectedUsers.contains(user)) {
                    ((MultiSelectUserActivity) listener).selectedUsers.add(user);
                }
            } else {
                ((MultiSelectUserActivity) listener).selectedUsers.remove(user);
            }
        });
        // A tap anywhere on the row flips the box, which runs the listener above and updates
        // selectedUsers.
        convertView.setOnClickListener(v -> box.toggle());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
