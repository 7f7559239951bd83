/*
 * Shows a user picker as an expandable list of groups: a heading, the current users, a second
 * heading, then all users. Each group from the full list expands into that user's email addresses
 * from emailsByGroup. The constructor builds one UserRow per group with a code (125 for headings,
 * 121 for current users, 122 for the full list) and an index into the matching list. Group
 * callbacks find their row through findGroupRow. Clicks go to UserPickClickListener,
 * GroupToggleClickListener or ResultClickListener, depending on whether the row already has an
 * email to use.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SelectUserActivity;
import com.dalnolia.android.data.UserData;

import app.ui.ResultClickListener;
import app.util.AppUtils;

import java.util.ArrayList;

/**
 * Expandable list of selectable users. Each group row is a UserRow entry in rows, and its children
 * are the email strings in emailsByGroup.
 */
public final class SelectUserAdapter
        extends BaseExpandableListAdapter {
	public final int headerCount = 1;
	public final int footerCount = 1;
	public final ArrayList allUsers;
	public final ArrayList currentUsers;
    public final ArrayList emailsByGroup;
	public final Context context;
	public int groupCount = 0;
	public int lastPosition = 0;
	public final UserRow[] rows;
	public int currentUserCount;
	public int allUserCount;

	/**
	 * Static, and set by every constructor call to the latest context, which must be an Activity
	 * or the cast throws ClassCastException.
	 */
	public static Activity activity = null;

	public SelectUserAdapter(
			ArrayList currentUsers,
			ArrayList allUsers,
            ArrayList emailsByGroup,
			Context c) {
		this.currentUsers = currentUsers;
		this.allUsers = allUsers;

        // drop the anonymous account from the list
        for(int i = 0; i < this.currentUsers.size(); i++) {
            UserData tmp = (UserData) this.currentUsers.get(i);
            if(tmp.userId.equalsIgnoreCase("anonymous@vendor.example") == true) {
                // Only the first match is removed, from the caller's own list object, before
                // currentUserCount is read, so the rows leave it out.
                this.currentUsers.remove(i);
                break;
            }
        }

        this.emailsByGroup = emailsByGroup;
		this.context = c;

        activity = (Activity) this.context;
		this.currentUserCount = this.currentUsers.size();
		this.allUserCount = this.allUsers.size();
		// One group per user in either list plus the two headings; for example, 3 current and 10
		// other users give 15 groups.
		this.groupCount = this.currentUserCount
				+ this.allUserCount
				+ headerCount + footerCount;

		this.rows =
				new UserRow[this.groupCount];
		this.rows[0] = new UserRow(
				this,
				125,
                0);

		// Slot 0 is the first heading and current users fill slots from 1 on. The second heading
		// follows, and the full user list fills the rest; with 3 and 10 users the heading lands at
		// 4 and all users at 5 to 14.
		int index = 1;
        for (int i = 0; i < this.currentUserCount; i++) {
            this.rows[index] = new UserRow(
                    this,
                    121,
                    i);
            index++;
        }

		this.rows[index] = new UserRow(
				this,
				125,
                0);
        index++;
		for (int i = 0; i < this.allUserCount; i++) {
			this.rows[index] = new UserRow(
					this,
					122,
                    i);
			index++;
		}
	}

	/**
	 * Walks rows in order and returns the groupPosition-th one whose state is 123, or null when
	 * fewer such rows exist; each call scans from the start, so the cost grows with the row count.
	 */
	public UserRow findGroupRow(int groupPosition) {
		int groupIndex = 0;

		for (int i = 0; i < this.rows.length; i++) {
			UserRow row = this.rows[i];
			if (row.state == 123) {
				if (groupIndex == groupPosition) {
					return row;
				}
				groupIndex++;
			}
		}

		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
        // Without a matching row the child value is the empty string.
        String info = "";
        UserRow row = this.findGroupRow(groupPosition);
        if(row != null) {
            int allUserIndex = row.index;
            // emailsByGroup must have an entry at every index row.index can take.
            ArrayList tmpEmails = (ArrayList) emailsByGroup.get(allUserIndex);
            info = (String) tmpEmails.get(childPosition);
        }

	    return info;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Packs both positions into one id; for example, group 2, child 5 gives 2053. Ids stay
		// distinct while childPosition is under 1024.
		return (groupPosition * 1024 + childPosition);
	}

	@Override
	public View getChildView(
			int groupPosition,
            final int childPosition,
			boolean isLastChild,
			View convertView,
			ViewGroup parent) {

        String info = "";
        UserRow row = this.findGroupRow(groupPosition);
        if(row != null) {
            int allUserIndex = row.index;
            ArrayList tmpEmails = (ArrayList) emailsByGroup.get(allUserIndex);
            info = (String) tmpEmails.get(childPosition);
        }

        // The owner's first name is known only for rows from the full user list; other rows pass
        // an empty name.
        String userName = "";
        row = this.findGroupRow(groupPosition);
        if (row.kind == 122) {
            int allUserIndex = row.index;
            UserData user = (UserData) this.allUsers.get(allUserIndex);

            userName = user.getFirstName();
        }

        final String finalInfo = info;
        final String finalUserName = userName;

        View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.listview_child_email, null);
        }

        TitleViewHolder holder;
        if (view.getTag() == null) {
            holder = new TitleViewHolder();

            holder.titleView = (TextView) view
                    .findViewById(R.id.txt_email);
            view.setTag(holder);
        } else {
            holder = (TitleViewHolder) view.getTag();
        }

        holder.titleView.setText(info);

		// A new listener is set on every bind, so a recycled view always reports the email and
		// name of the child it now shows.
		view.setOnClickListener(new ResultClickListener(1, this, finalInfo, finalUserName));

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
        int size = 0;
	    UserRow row = this.findGroupRow(groupPosition);
        // Only rows from the full user list have children, counted from their email list; headings
        // and current users report none.
        if ((row.kind != 125) &&
                (row.kind != 125) &&
                (row.kind != 121)) {

            int groupIndex = row.index;
            ArrayList tmp = (ArrayList) this.emailsByGroup.get(groupIndex);
            size = tmp.size();
        }

        return size;
	}

	@Override
	public Object getGroup(int groupPosition) {
        String userName = "";

        UserRow row = this.findGroupRow(groupPosition);
        if (row.kind == 122) {
            int allUserIndex = row.index;
            UserData user = (UserData) this.allUsers.get(allUserIndex);

            userName = user.getFirstName();
        }

		return userName;
	}

	@Override
	public int getGroupCount() {
		return this.groupCount;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(
			int groupPosition,
			boolean isExpanded,
			View convertView,
			ViewGroup parent) {
		UserRow row = this.findGroupRow(groupPosition);

        Context ctx = this.context;
        View view = convertView;
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.list_view_child_user,
					parent, false);
		}

		IssueViewHolder holder;
		if (view.getTag() == null) {
			holder = new IssueViewHolder();

			LinearLayout issueListViewElement = (LinearLayout)view.findViewById(R.id.lnListViewElement);
			// Row height is 0.0875 of the display height, set only when the holder is first
			// created; recycled views keep the params from then.
			AbsListView.LayoutParams lyt1 = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					(int) (0.0875 * AppUtils.getDisplayHeight((Activity)ctx)));
			issueListViewElement.setLayoutParams(lyt1);

			holder.topRow = (LinearLayout) view
					.findViewById(R.id.lnHead);
			holder.bottomRow = (LinearLayout) view
					.findViewById(R.id.lnUser);

			holder.subtitleView = (TextView) view
					.findViewById(R.id.txtUser);
			holder.statusView = (TextView) view
					.findViewById(R.id.txtUserEmail);
			holder.thumbnailView = (ImageView) view
					.findViewById(R.id.imgDalnoLiaUserIcon);

			holder.titleView = (TextView) view
					.findViewById(R.id.txtHead);
			view.setTag(holder);
		} else {
			holder = (IssueViewHolder) view.getTag();
		}

		boolean emailIsSet = false;
		// Headings show only the top row and count as already having an email, so they take the
		// pick listener below.
		if ((row.kind == 125) ||
				(row.kind == 125)) {

			holder.topRow.setVisibility(View.VISIBLE);
			holder.bottomRow.setVisibility(View.GONE);

			emailIsSet = true;
			if (row.kind == 125) {
				holder.titleView.setText(activity.getResources().getString(R.string.dalnoliaUsers));
			} else
				holder.titleView.setText("A-Z");
		} else {
			holder.topRow.setVisibility(View.GONE);
			holder.bottomRow.setVisibility(View.VISIBLE);

			if (row.kind != 121) {
				holder.thumbnailView.setVisibility(View.INVISIBLE);
				UserData user = (UserData) this.allUsers
						.get(row.index);
				holder.subtitleView.setText(user.getFirstName());

				// checkedStates must hold a non-null Boolean at row.index. Unboxing a null would throw
				// NullPointerException.
				boolean checkedState = (Boolean) SelectUserActivity.checkedStates.get(row.index);
				// An unchecked user shows the select-an-email prompt and, having no email yet,
				// gets the toggle listener that expands its address list; a checked user shows its
				// userId and can be picked directly.
				if(checkedState == false) {
					emailIsSet = false;
					holder.statusView.setText(this.activity.getResources().getString(R.string.select_an_email_address));
				}
				else {
					emailIsSet = true;
					holder.statusView.setText(user.userId);
				}
			} else {
				// Current users always show their icon and userId and can be picked at once.
				emailIsSet = true;
				holder.thumbnailView.setVisibility(View.VISIBLE);
				UserData user = (UserData) this.currentUsers
						.get((row.index));
				holder.subtitleView.setText(user.getFirstName());
				holder.statusView.setText(user.userId);
			}
		}

		if(emailIsSet == true)
			view.setOnClickListener(new UserPickClickListener(this, row, groupPosition));
		else
			view.setOnClickListener(new GroupToggleClickListener(parent, isExpanded, groupPosition));

		// Every group after the first has its title replaced with A-Z, so only group 0 keeps the
		// localized users heading.
		if(groupPosition > 0)
			holder.titleView.setText("A-Z");

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition,
                                     int childPosition) {
		return true;
	}
}
