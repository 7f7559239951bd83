/*
 * Lets the user pick people from two groups shown in one expandable list: app users from
 * RoleHolder.dao, and device contacts read from the contacts provider's email rows. onCreate
 * merges email rows by display name into deviceContacts, with checkedStates and emailsPerContact
 * kept at the same indexes, then binds the adapter with this activity as its listener. The Done
 * menu item hands selectedUsers back to the caller as the result.
 */
package com.soldevan.dalnolia.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ExpandableListView;

import adapters.AddReportOnClickListener;
import app.ui.list.UserExpandableAdapter;
import com.dalnolia.android.data.UserData;
import app.database.RoleHolder;
import app.ui.BaseToolbarActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiSelectUserActivity extends BaseToolbarActivity implements AddReportOnClickListener {
	public ExpandableListView userList;

	/**
	 * Final, so the same list object built here is the one onOptionsItemSelected returns as the
	 * result.
	 */
	public final ArrayList selectedUsers = new ArrayList();

	/**
	 * deviceContacts, checkedStates and emailsPerContact run in parallel: index i of each list
	 * describes the same merged contact.
	 */
	public ArrayList deviceContacts;

	/**
	 * True while the contact at that index has one address; set to false as soon as a second row
	 * with the same name is merged in.
	 */
	public ArrayList checkedStates;

	public ArrayList emailsPerContact;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_select_user_new);
		this.getWindow().setSoftInputMode(3);
		this.userList = this.findViewById(R.id.ExplstUserList);
		EditText editText = this.findViewById(R.id.edtSearch);
		new ArrayList();
		this.deviceContacts = new ArrayList();
		this.checkedStates = new ArrayList();
		this.emailsPerContact = new ArrayList();
		// The Email data kind yields one row per address, so a contact with two addresses gives
		// two rows; column data1 holds the address.
		Cursor cursor = this.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, null, null, null);
		while(cursor.moveToNext()) {
			String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
			String email = cursor.getString(cursor.getColumnIndex("data1"));
			// Rows whose address equals this fixed value, ignoring case, never reach the list.
			if(email.equalsIgnoreCase("anonymous@vendor.example")) {
				continue;
			}

			UserData user = new UserData();
			user.firstName = displayName;
			user.userId = email;
			ArrayList emails = new ArrayList();
			// contacts sharing a display name are merged into one entry with all their addresses
			boolean isNew = true;
			int index = 0;
			// Linear scan by display name; e.g. rows (Ann, a@x), (Bo, b@x), (Ann, c@x) give
			// deviceContacts [Ann, Bo], emailsPerContact [[a@x, c@x], [b@x]] and checkedStates
			// [false, true]. The UserData built for a merged row is dropped, so the entry keeps
			// the first row's address as userId.
			while(true) {
				if(index >= this.deviceContacts.size()) {
					break;
				}
				else if(((UserData)this.deviceContacts.get(index)).getFirstName().equals(displayName)) {
					this.checkedStates.set(index, false);
					((ArrayList)this.emailsPerContact.get(index)).add(email);
					isNew = false;
					break;
				}
				else {
					++index;
				}
			}

			if(isNew) {
				this.deviceContacts.add(user);
				this.checkedStates.add(true);
				emails.add(email);
				this.emailsPerContact.add(emails);
			}
		}
		cursor.close();

		ArrayList dalnoliaUsers = RoleHolder.dao.getAllUsers();
		ArrayList groups = new ArrayList();
		groups.add("Dalnolia Users");
		groups.add("Device Contacts");
		// The keys are the same strings as the group titles, so each title maps to its own child
		// list.
		HashMap children = new HashMap();
		children.put("Dalnolia Users", dalnoliaUsers);
		children.put("Device Contacts", this.deviceContacts);
		UserExpandableAdapter userExpandableAdapter = new UserExpandableAdapter(this, groups, children);
		userExpandableAdapter.listener = this;
		this.userList.setAdapter(userExpandableAdapter);
		Point point = new Point();
		this.getWindowManager().getDefaultDisplay().getSize(point);
		// Opens every group, so both lists show without a tap.
		for(int group = 0; group < groups.size(); ++group) {
			this.userList.expandGroup(group);
		}

	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.done_menu, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {
		// Done returns RESULT_OK and closes the screen; any other item goes to the base class.
		if(menuItem.getItemId() == R.id.actionDone) {
			Intent intent = new Intent();
			// Callers read the picked users under "USER_INTENT_EXTRA".
			intent.putParcelableArrayListExtra("USER_INTENT_EXTRA", this.selectedUsers);
			this.setResult(Activity.RESULT_OK, intent);
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public final String getAppTitle() {
		return this.getString(R.string.selectUser);
	}
}
