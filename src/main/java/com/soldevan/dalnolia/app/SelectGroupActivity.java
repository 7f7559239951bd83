/*
 * Builds an expandable list of users grouped into sections so the caller can pick users, and
 * returns them under "USER_INTENT_EXTRA". onCreate collects project group sections when a project
 * id is given, sorts them, then appends a non-empty Dalnolia users section and, with contacts
 * permission, a non-empty device contacts section. prepareGroups then gets a chance to reshape the
 * list. Users whose id is in the preselected list are marked selected before the list is handed to
 * GroupedUserAdapter. Subclasses change the behavior through filterGroups, loadProjectGroups,
 * prepareGroups, isIssueGroupMode and isGroupSelectionAllowed, and through the instanceof checks
 * in onCreate.
 */
package com.soldevan.dalnolia.app;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.dalnolia.android.data.UserData;

import app.model.Section;
import app.ui.BaseToolbarActivity;
import app.ui.InputWatcher;
import app.ui.MultiKeyComparator;
import app.ui.list.GroupedUserAdapter;
import app.ui.list.GroupSelectionListener;
import app.database.ProjectGroupSchema;
import app.database.ProjectGroupUserTable;
import app.database.RoleHolder;
import app.util.AppUtils;

import app.database.DatabaseAccess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Lists users in sections: project groups, Dalnolia users and device contacts. Subclasses change the
 * mode through instanceof checks and overrides.
 */
public class SelectGroupActivity extends BaseToolbarActivity implements GroupSelectionListener {

    /**
     * Contacts are read only when this permission is already granted. This screen checks for it
     * but does not ask for it.
     */
    public static final String[] contactPermissions = {android.Manifest.permission.READ_CONTACTS};
    /**
     * A set, so the same user is not stored twice; it is copied into a list on Done.
     */
    public final HashSet selectedUsers = new HashSet();
    public EditText searchBox;
    public String projectId;
    /**
     * Filled from the incoming "USER_INTENT_EXTRA" list and compared against each user's userId in
     * onCreate.
     */
    public final ArrayList preselectedUsers = new ArrayList();
    public ExpandableListView groupList;
    public GroupedUserAdapter groupAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user_new);
        // The keyboard stays hidden when the screen opens, even though a search box is present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        groupList = (ExpandableListView) findViewById(R.id.ExplstUserList);
        searchBox = (EditText) findViewById(R.id.edtSearch);
        if(getIntent().hasExtra("USER_INTENT_EXTRA")){
            preselectedUsers.addAll(getIntent().getParcelableArrayListExtra("USER_INTENT_EXTRA"));
        }
        projectId = getIntent().getStringExtra("PROJECT_ID_INTENT_EXTRA");
        ArrayList projectGroups = new ArrayList();
        //Project groups are only added when a project id was given.
        if(!TextUtils.isEmpty(projectId)){
            projectGroups.addAll(filterGroups(loadProjectGroups()));
            // The sort runs before the Dalnolia and contacts sections are appended, so those
            // sections always follow the project groups.
            Collections.sort(projectGroups, new MultiKeyComparator(0));
        }else {
            // With no project, an optional string resource id can be passed; 0 means none, and
            // otherwise the empty layout shows that message.
            @StringRes int errMsg = getIntent()
                    .getIntExtra("MULTI_PROJECT_SELECTION_ERROR_MSG",0);
            if(errMsg!=0) {
                String errString = getString(errMsg);
                View emptyView = findViewById(R.id.project_user_empty_layout);
                emptyView.setVisibility(View.VISIBLE);
                TextView messageView = emptyView.findViewById(R.id.message_tv);
                messageView.setText(errString);
            }
        }
        // The reassign screen shows only project groups, with no Dalnolia users or device contacts.
        boolean allowChildren = !(this instanceof SelectGroupForIssueReassignActivity);
        // loadDalnoliaUsers runs twice here: once for the emptiness test and once for the section
        // added. Empty sections are left out.
        if(allowChildren && !loadDalnoliaUsers().children.isEmpty())projectGroups.add(loadDalnoliaUsers());
        // hasPermissions is tested first, so the contacts query never runs without permission.
        // Like the users section, the contacts load runs twice when it is added.
        if(AppUtils.hasPermissions(this, contactPermissions) &&
                allowChildren && !loadDeviceContacts().children.isEmpty()) projectGroups.add(loadDeviceContacts());
        // The base hook returns the list unchanged, so subclasses can reorder or reshape the
        // sections before selection marks are applied.
        ArrayList prepared = prepareGroups(projectGroups);
        for(Section section:(List<Section>) prepared){
            for(UserData user: (List<UserData>) section.children){
                // Marking here means the adapter starts with preselected users already ticked.
                if(preselectedUsers.contains(user.userId)){
                    user.selected=true;
                }
            }
        }
        // The third argument lets subclasses stop whole groups from being selected.
        groupAdapter = new GroupedUserAdapter(this,prepared, isGroupSelectionAllowed());
        groupAdapter.selectionListener = this;
        groupList.setAdapter(groupAdapter);
        // Every section starts expanded.
        for(int i = 0, len = groupAdapter.groups.size(); i< len; i++)
            groupList.expandGroup(i);
        searchBox.addTextChangedListener(new InputWatcher(5, this));
    }

    public ArrayList filterGroups(ArrayList groups) {
        // Every project group is offered here; ShowAssignToByGroupActivity narrows them.
        return groups;
    }

    /**
     * This is true for SelectGroupForIssueActivity and its subclasses; the reassign screen
     * overrides it to return true as well.
     */
    public boolean isIssueGroupMode(){
        return this instanceof SelectGroupForIssueActivity ;
    }

    public boolean isGroupSelectionAllowed(){
        return !(this instanceof SelectGroupForIssueActivity);
    }

    /**
     * Reads every email row of the device contacts. A contact with several addresses appears once
     * per address, and the email is used as both userId and email. One fixed address is skipped.
     */
    public final Section loadDeviceContacts(){
        ArrayList deviceContacts = new ArrayList();
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, null, null,null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
            String email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
            if(email.equalsIgnoreCase("anonymous@vendor.example")) continue;
            UserData deviceContact = new UserData();
            deviceContact.firstName = name;
            deviceContact.userId = email;
            deviceContact.email = email;
            deviceContacts.add(deviceContact);
        }
        cursor.close();
        return new Section("Device","Device Contacts",deviceContacts);
    }

    /**
     * Each active group of the project becomes one section via addGroupSection, which gets its
     * members, its position in query order and the list to fill.
     */
    public ArrayList loadProjectGroups(){
        if(ProjectGroupSchema.instance==null)ProjectGroupSchema.instance = new ProjectGroupSchema();
        ProjectGroupSchema schema = ProjectGroupSchema.instance;
        boolean issueGroupMode = isIssueGroupMode();
        ArrayList groups = new ArrayList();
        // The Admins group is only listed in issue group mode.
        Cursor cursor = schema.rawQuery(!issueGroupMode
                ? String.format("select name,pk_id from project_group where project_pk_id = ? %s and status='active'",
                "and name!='Admins'", Locale.US)
                : String.format("select name,pk_id from project_group where project_pk_id = ? %s and status='active'",
                " ", Locale.US), new String[]{projectId});
        // The index counts rows in query order and is passed on as the section position.
        int index = 0;
        while (cursor.moveToNext()) {
            String groupId = cursor.getString(cursor.getColumnIndex("pk_id"));
            String groupName = cursor.getString(cursor.getColumnIndex("name"));
            schema.addGroupSection(groupId, groupName, index, schema.getGroupMembers(groupId, groupName), groups);
            index++;
        }
        cursor.close();
        return groups;
    }

    /**
     * With a project id, this returns users who are not active members of any group in that
     * project, so they don't repeat the group sections. Without one, it returns every user from
     * the DAO.
     */
    public final Section loadDalnoliaUsers(){
        if(!TextUtils.isEmpty(projectId)){
            if(ProjectGroupUserTable.instance==null)ProjectGroupUserTable.instance = new ProjectGroupUserTable();
            DatabaseAccess access = ProjectGroupUserTable.instance;
            ArrayList otherUsers = new ArrayList();
            // Users that are not active members of any group of the project.
            Cursor cursor = access.rawQuery("select user.* from user where user.pk_id NOT IN (select user_pk_id from project_group_user where project_pk_id = ? and status = 'active')",
                    new String[]{projectId});
            while (cursor.moveToNext()) {
                UserData user = new UserData();
                user.userId = cursor.getString(cursor.getColumnIndex("pk_id"));
                user.firstName = cursor.getString(cursor.getColumnIndex("name"));
                user.phone = cursor.getString(cursor.getColumnIndex("middle_name"));
                user.lastName = cursor.getString(cursor.getColumnIndex("last_name"));
                user.email = cursor.getString(cursor.getColumnIndex("password"));
                user.company = cursor.getString(cursor.getColumnIndex("company"));
                user.address = cursor.getString(cursor.getColumnIndex("company_address"));
                user.city = cursor.getString(cursor.getColumnIndex("job_title"));
                user.country = cursor.getString(cursor.getColumnIndex("account_type"));
                otherUsers.add(user);
            }
            cursor.close();
            return new Section("Dalnolia","DalnoliaUsers",otherUsers);
        }
        ArrayList allDalnoliaUsers = RoleHolder.dao.getAllUsers();
        return new Section("Dalnolia","DalnoliaUsers",allDalnoliaUsers);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Only a Done item is inflated. Returning true makes the menu show.
        getMenuInflater().inflate(R.menu.done_menu,menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.actionDone){
            // Done does nothing while nothing is selected, but still reports the event as handled.
            if(!selectedUsers.isEmpty()) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("USER_INTENT_EXTRA", new ArrayList(selectedUsers));
                setResult(RESULT_OK, intent);
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A hook that returns the list unchanged in the base class.
     */
    public ArrayList prepareGroups(ArrayList groupData){ return groupData;}

    @Override
    public final String getAppTitle() {
        return getString(R.string.selectUser);
    }
}
