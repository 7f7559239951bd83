/*
 * Reads email rows from the device contacts provider, skips one excluded address, and groups the
 * rest by display name. onCreate fills three lists kept index-aligned: users, the static
 * checkedStates and userEmails. It then passes them, with the users from
 * RoleHolder.dao.getAllUsers(), to a SelectUserAdapter behind the expandable list.
 */
package com.soldevan.dalnolia.app;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ExpandableListView;

import app.ui.list.SelectUserAdapter;
import app.database.RoleHolder;
import app.ui.BaseToolbarActivity;
import app.ui.InputWatcher;
import app.ui.NoOpKeyListener;

import com.dalnolia.android.data.UserData;

import java.util.ArrayList;

public class SelectUserActivity extends BaseToolbarActivity {
    public ExpandableListView userListView;
    public SelectUserAdapter userAdapter;

    public ArrayList users;

    public EditText searchField;

    /**
     * Static, so every instance shares it and each onCreate resets it; index i matches users and
     * userEmails.
     */
    public static ArrayList checkedStates;
    public ArrayList userEmails;

    @Override
    public final String getAppTitle() {
        return getString(R.string.selectUser);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_select_users, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_select_user_new);
        getWindow().setSoftInputMode(3);

        this.userListView = ((ExpandableListView) findViewById(R.id.ExplstUserList));

        this.searchField = ((EditText) findViewById(R.id.edtSearch));
        this.searchField.addTextChangedListener(new InputWatcher(9, this));

        this.searchField.setOnKeyListener(new NoOpKeyListener());

        new ArrayList();

        this.users = new ArrayList();

        checkedStates = new ArrayList();
        this.userEmails = new ArrayList();

        ContentResolver cr = getContentResolver();

        // With all columns and no selection, every email row of every contact is visited.
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                null, null, null);

        while (cur.moveToNext()) {
            String contactName = cur.getString(cur
                    .getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));

            String email = cur.getString(cur
                    .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

            if ((email.equalsIgnoreCase("anonymous@vendor.example")))
                continue;
            UserData userData = new UserData();
            ArrayList emailList = new ArrayList();

            userData.firstName = contactName;
            userData.userId = email;

            // contacts with the same name are grouped under one entry
            boolean addToUserList = true;
            // A name seen before adds the email to that entry's list and sets its state false; a
            // new name starts an entry with state true. Example: two rows named Ana give one user
            // with two emails and state false.
            for (int i = 0; i < this.users.size(); i++) {
                if (!((UserData) this.users.get(i)).getFirstName().equals(contactName))
                    continue;
                addToUserList = false;
                int position = i;
                checkedStates.set(position, Boolean.valueOf(false));
                ((ArrayList) this.userEmails.get(position)).add(email);
                break;
            }
            if (!addToUserList) {
                continue;
            }
            this.users.add(userData);
            checkedStates.add(Boolean.valueOf(true));
            emailList.add(email);
            this.userEmails.add(emailList);
        }

        cur.close();

        ArrayList roles = RoleHolder.dao.getAllUsers();

        this.userAdapter = new SelectUserAdapter(roles, this.users, this.userEmails, this);
        this.userListView.setAdapter(this.userAdapter);

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
    }

    /**
     * Cancel and home both go back through the base back handler.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionCancel) {
            super.onBackPressed();
        }
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
