/*
 * Shows sections of users in an expandable list, with a checkbox for each user and one for each
 * group. Views read sections from groups and users' children, and user checkboxes and background
 * colours mirror each UserData.selected flag. Selections are kept in two places, the selected
 * flags and the selectedUsers collection of the SelectGroupActivity behind selectionListener.
 * clearOtherSelections and setGroupChecked change both, and the selectable flag decides whether
 * group checkboxes show and whether clearOtherSelections does anything.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SelectGroupActivity;
import app.model.Section;
import app.ui.MultiClickListener2;
import com.dalnolia.android.data.UserData;

import java.util.ArrayList;

public final class GroupedUserAdapter extends BaseExpandableListAdapter {
    public static final int ZERO_VALUE = 0;
    /**
     * Cast to SelectGroupActivity wherever its selectedUsers is changed, so it must be that
     * activity or null.
     */
    public GroupSelectionListener selectionListener;
    public final Context context;
    /**
     * Both lists start as separate copies of the constructor's list, holding the same Section
     * objects; every view and count here reads groups.
     */
    public final ArrayList<Section> groups = new ArrayList<>();
    public final ArrayList<Section> allGroups = new ArrayList<>();
    /**
     * When false the group checkboxes are hidden and clearOtherSelections runs.
     */
    public final boolean selectable;

    public GroupedUserAdapter(Context context, ArrayList<Section> groups, boolean selectable) {
        super();
        this.context = context;
        this.groups.addAll(groups);
        this.allGroups.addAll(groups);
        this.selectable = selectable;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Position-based ids, which match hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView,
                             final ViewGroup parent) {
        final UserData child = (UserData) getChild(groupPosition, childPosition);
        final Section parentSection = (Section) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout's root layout parameters are not applied.
            convertView = inflater.inflate(R.layout.user_child_layout, null);
        }
        View childRowHolder = convertView.findViewById(R.id.child_row_holder);
        TextView item = (TextView) convertView.findViewById(R.id.user_tv);
        TextView email = (TextView) convertView.findViewById(R.id.email_tv);
        CheckBox box = (CheckBox) convertView.findViewById(R.id.checkbox);
        box.setVisibility(View.VISIBLE);
        // The user checkbox and the whole row get separate listeners; the group checkbox uses the
        // Section-based SelectionClickListener constructor instead.
        SelectionClickListener clickListener = new SelectionClickListener(this, box, groupPosition, child);
        box.setOnClickListener(clickListener);
        convertView.findViewById(R.id.holder).setOnClickListener(new MultiClickListener2(3, GroupedUserAdapter.this
                , child));
        // The checkbox and background below are both set from the child's selected flag, so a
        // recycled view shows the right state.
        box.setChecked(child.selected);
        // the user matching the group's subtitle is marked with a diamond
        String submitted = parentSection.subtitle;
        if (submitted != null && submitted.equalsIgnoreCase(child.userId)) {
            item.setText("♢ " + child.getFullName());
        } else {
            item.setText(child.getFullName());
        }
        if (child.selected) {
            childRowHolder.setBackgroundColor(context.getColor(R.color.selected_color));
        } else {
            childRowHolder.setBackgroundColor(context.getColor(R.color.new_accent_color));
        }

        // The second line shows the userId, the same value matched against the group's subtitle
        // above.
        email.setText(child.userId);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.group_layout_checkbox, null);
        }

        TextView item = (TextView) convertView.findViewById(R.id.group_name_tv);
        item.setText(groups.get(groupPosition).label);

        CheckBox cb = (CheckBox) convertView.findViewById(R.id.group_checkbox);
        // A new listener is set on each bind, so a recycled group view acts on its current group
        // position.
        cb.setOnClickListener(new SelectionClickListener(this, groups.get(groupPosition), cb, groupPosition));
        // INVISIBLE keeps the checkbox's space; it is never made visible again on this view, which
        // works because selectable is fixed for the adapter.
        if (!selectable) {
            cb.setVisibility(View.INVISIBLE);
        }
        // The group checkbox state is read from the section's collapsed field.
        cb.setChecked(groups.get(groupPosition).collapsed);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Clears all selections except the given user
     */
    public final void clearOtherSelections(final UserData user) {
        // With selectable true nothing happens. Otherwise selectedUsers is emptied completely,
        // while the loop only resets flags. For example with A, B and C selected and B given, A
        // and C become unselected, B keeps its flag, and selectedUsers is left empty.
        if (!selectable) {
            // single selection: only the given user stays selected
            if (selectionListener != null) {
                ((SelectGroupActivity) selectionListener).selectedUsers.clear();
            }
            int sectionCount = groups.size();
            int userCount;
            Section section;
            for (int s = 0; s < sectionCount; s++) {
                userCount = groups.get(s).children.size();
                section = groups.get(s);
                for (int u = 0; u < userCount; u++) {
                    // Matching uses UserData.equals, so every entry equal to the given user keeps
                    // its flag.
                    if (!section.children.get(u).equals(user)) {
                        section.children.get(u).selected = false;
                    }
                }
            }
            // Redraws every row so checkboxes and backgrounds match the new flags.
            notifyDataSetChanged();
        }
    }

    /**
     * Sets every user in the section to the given state and adds each one to, or removes it from,
     * the activity's selectedUsers. It does not notify the adapter, so rows redraw only when
     * something else refreshes them.
     */
    public final void setGroupChecked(final Section section, final boolean checked) {
        for (int u = 0; u < section.children.size(); u++) {
            final UserData userData = section.children.get(u);
            userData.selected = checked;
            if (selectionListener != null) {
                if (checked) {
                    ((SelectGroupActivity) selectionListener).selectedUsers.add(userData);
                } else {
                    ((SelectGroupActivity) selectionListener).selectedUsers.remove(userData);
                }
            }
        }
    }
}
