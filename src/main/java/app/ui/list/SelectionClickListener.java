/*
 * Handles taps on the check boxes of a grouped user picker, in one of two modes fixed by the
 * constructor. For a user row it copies the box's state into the user's selected flag and, when
 * the owner has a selection listener, into that SelectGroupActivity's selectedUsers. For a group
 * row it checks or unchecks the whole group when the owner is selectable. Otherwise it resets
 * every group, keeps this one collapsed and selects the member whose id matches the group's
 * subtitle.
 */
package app.ui.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.soldevan.dalnolia.app.SelectGroupActivity;
import com.dalnolia.android.data.UserData;

import app.model.Section;

public final class SelectionClickListener implements View.OnClickListener {
    public final Object data;
    /**
     * Index into the owner's groups list in both modes.
     */
    public final int position;
    public final GroupedUserAdapter owner;
    public final CheckBox checkBox;
    // 0: a user row, 1: a group row
    public final int mode;

    public SelectionClickListener(GroupedUserAdapter owner, CheckBox checkBox, int position, UserData data) {
        this.mode = 0;
        this.owner = owner;
        this.checkBox = checkBox;
        this.position = position;
        this.data = data;
    }

    public SelectionClickListener(GroupedUserAdapter owner, Section group, CheckBox checkBox, int position) {
        this.mode = 1;
        this.owner = owner;
        this.data = group;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0:
                UserData user = (UserData) this.data;
                // Unchecking a user sets the collapsed flag of the group at position to false and
                // refreshes the list; checking does not refresh.
                if (!this.checkBox.isChecked()) {
                    ((Section) this.owner.groups.get(this.position)).collapsed = false;
                    this.owner.notifyDataSetChanged();
                }
                // The box's state at click time decides selection; the owner clears other
                // selections before this user is added to or removed from the activity's list.
                if (this.checkBox.isChecked()) {
                    user.selected = true;
                    if (this.owner.selectionListener != null) {
                        this.owner.clearOtherSelections(user);
                        ((SelectGroupActivity) this.owner.selectionListener).selectedUsers.add(user);
                    }
                } else {
                    user.selected = false;
                    if (this.owner.selectionListener != null) {
                        this.owner.clearOtherSelections(user);
                        ((SelectGroupActivity) this.owner.selectionListener).selectedUsers.remove(user);
                    }
                }
                return;
            default:
                Section group = (Section) this.data;
                // When the owner is selectable, every member follows the box, and so does the
                // group's collapsed flag.
                if (this.owner.selectable) {
                    this.owner.setGroupChecked(group, this.checkBox.isChecked());
                    ((Section) this.owner.groups.get(this.position)).collapsed = this.checkBox.isChecked();
                } else {
                    boolean checked = this.checkBox.isChecked();
                    String superviser = group.subtitle;
                    if (checked) {
                        int size = this.owner.groups.size();
                        // Resets all groups, this one included, before only this group is marked
                        // collapsed.
                        for (int i = 0; i < size; i++) {
                            ((Section) this.owner.groups.get(i)).collapsed = false;
                            this.owner.setGroupChecked((Section) this.owner.groups.get(i), false);
                        }
                        group.collapsed = true;
                        if (!TextUtils.isEmpty(superviser)) {
                            // Walks members in order: those before the first whose id matches the
                            // subtitle, ignoring case, are deselected; the match is selected and
                            // added; the loop then stops, so later members keep their flags. With
                            // members a, b, c and subtitle B, a is cleared, b selected, c
                            // untouched.
                            for (int j = 0; j < group.children.size(); j++) {
                                UserData u = (UserData) group.children.get(j);
                                if (u.userId.equalsIgnoreCase(superviser)) {
                                    u.selected = true;
                                    if (this.owner.selectionListener != null) {
                                        this.owner.clearOtherSelections(u);
                                        ((SelectGroupActivity) this.owner.selectionListener).selectedUsers.add(u);
                                    }
                                    break;
                                }
                                u.selected = false;
                            }
                        }
                    } else {
                        this.owner.setGroupChecked(group, checked);
                    }
                }
                this.owner.notifyDataSetChanged();
                return;
        }
    }
}
