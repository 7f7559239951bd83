/*
 * Edits an existing project through two action-bar tabs and saves it when the Done item is chosen.
 * The public fields addProjectInfoFragmentCommunicator and assignFragment are set elsewhere, and
 * onOptionsItemSelected reads them for the edited values and co-admin changes. Saving puts the
 * edited fields into a fresh Project and copies the rest from the stored project named by the
 * SEND_PROJECT_ID extra. It then checks free space for the project's region and hands everything
 * to an IssueBatchRepository, whose resultLive is watched by an IssueSyncObserver.
 */
package com.soldevan.dalnolia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;


import com.dalnolia.android.data.Project;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import app.database.ConstantsHolder;
import app.database.DatabaseHelper;
import app.database.UserDao;
import app.database.RoleHolder;

import issues.navigation.AttachmentSource;
import issues.navigation.IssueDataSource;

import app.issue2.IssueBatchRepository;

import androidx.appcompat.app.ActionBar;

import app.ui.BaseToolbarActivity;
import ui.IssueSyncObserver;
import app.ui.ModelBuilder;
import app.ui.ProjectUsersFragment;
import app.ui.ProjectMediaFragment;
import app.ui.ShareUsersFragment;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AddProjectActivity extends BaseToolbarActivity {

    public static final int REQUEST_CODE = 0;
    /**
     * Both fields start null. While they are null, the save path skips the info values or sends
     * empty co-admin lists.
     */
    public IssueDataSource addProjectInfoFragmentCommunicator = null;
    public AttachmentSource assignFragment = null;
    public String projectId;
    public String userId;


    /**
     * Shows progress, then asks a repository, built on the shared database with 5, to write the
     * co-admin changes with the project. Its resultLive is observed with this activity as owner
     * through an IssueSyncObserver built with 2.
     */
    public void updateProject(Project project, ArrayList newCoAdmins, ArrayList deletedCoAdmins){
        showProgress();
        IssueBatchRepository batchRepository = new IssueBatchRepository(ConstantsHolder.getInstance().getDatabase(),5);
        batchRepository.updateCoAdmins(project,newCoAdmins,deletedCoAdmins,addProjectInfoFragmentCommunicator,userId);

        batchRepository.resultLive.observe(this, new IssueSyncObserver(2, this));

    }
    @Override
    public String getAppTitle() {
        return getString(R.string.editproject);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The logged-in user's id is captured once here and later passed to updateCoAdmins.
        userId = RoleHolder.dao.getLoggedInUser().userId;
        // Without extras, projectId stays null.
        if (getIntent().getExtras() != null)
            projectId = getIntent().getExtras().getString("SEND_PROJECT_ID");

        ActionBar tabBar = getTabs();
        // tab navigation mode
        tabBar.setNavigationMode(2);

        // info tab
        String activeTab = "info";
        Class targetFragmentClass = ProjectMediaFragment.class;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View surfaceView = inflater.inflate(R.layout.navigationbar_layout, null);
        TextView tabTextView = (TextView)surfaceView.findViewById(R.id.txtContent);
        ActionBar.Tab tab = tabBar.newTab();
        // Each tab gets its own ModelBuilder as listener, carrying a tab key, a fragment class and
        // 0. The info tab uses ProjectMediaFragment and the share tab uses ProjectUsersFragment.
        ModelBuilder builder = new ModelBuilder(this, this, activeTab, targetFragmentClass,0);
        tab.setTabListener(builder);

        tab.setText(getString(R.string.info));
        tabBar.addTab(tab);

        surfaceView = inflater.inflate(R.layout.navigationbar_layout, null);
        TextView tabTextView2 = (TextView)surfaceView.findViewById(R.id.txtContent);
        activeTab = "assign";
        targetFragmentClass = ProjectUsersFragment.class;

        ActionBar.Tab tab2 = tabBar.newTab();
        ModelBuilder builder2 = new ModelBuilder(this, this, activeTab, targetFragmentClass,0);
        tab2.setTabListener(builder2);


        tab2.setText(getString(R.string.share));
        tabBar.addTab(tab2);

    }


    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.activity_add_issue_manu, menu);
        MenuItem item;
        SpannableString s;

        // Recolors every menu title with green_done by wrapping the whole title, from 0 to its
        // length, in a ForegroundColorSpan.
        for(int i = 0; i < menu.size(); i++) {
            item = menu.getItem(i);
            s = new SpannableString(menu.getItem(i).getTitle().toString());
            s.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.green_done)), 0, s.length(), 0);
            item.setTitle(s);
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.actionDone) {
            // The new Project starts as active, but on the save path its status is replaced by the
            // stored project's status.
            Project project = new Project();
            project.setStatus("active");
            if (this.addProjectInfoFragmentCommunicator != null) {
                HashMap values = this.addProjectInfoFragmentCommunicator.getIndex();
                // Each value is copied only when present, so a missing key leaves that Project
                // field at its default. The client name value goes into the city field.
                if (values.get("KEY_PROJECT_NAME") != null) {
                    project.setName((String) values.get("KEY_PROJECT_NAME"));
                }

                if (values.get("KEY_PROJECT_NUMBER") != null) {
                    project.setNumber((String) values.get("KEY_PROJECT_NUMBER"));
                }

                if (values.get("KEY_PROJECT_ADDRESS") != null) {
                    project.setAddress((String) values.get("KEY_PROJECT_ADDRESS"));
                }

                if (values.get("KEY_CLIENT_NAME") != null) {
                    project.setCity((String) values.get("KEY_CLIENT_NAME"));
                }

                project.setImageSize(9.0D);
            }

            // A null or empty name stops the save with a short toast, and nothing is written.
            if (project.getName() != null && !project.getName().isEmpty()) {
                Project existingProject = ConstantsHolder.helper.getProjectById(projectId);
                String updateDate = NTPTimeUpdater.getInstance().getUTCDateTime();
                // Identity and bookkeeping fields come from the stored project, not the form. The
                // key is upper-cased, so ab12 becomes AB12, and only the update time is new, taken
                // as a UTC string from NTPTimeUpdater.
                project.setPkId(existingProject.getPkId().toUpperCase());
                project.setCreateDate(existingProject.getCreateDate());
                project.setUpdateDate(updateDate);
                project.setLongitude(existingProject.getLongitude());
                project.setLatitude(existingProject.getLatitude());
                String region = existingProject.getRegion();
                project.setRegion(region);
                project.setOwnerName(existingProject.getOwnerName());
                project.setOwnerLastName(existingProject.getOwnerLastName());
                project.setVersion(existingProject.getVersion());
                project.setActive(true);
                project.setStatus(existingProject.getStatus());
                UserDao userDao = RoleHolder.dao;
                String projectRegion = project.getRegion();
                // Free space is checked for the project's region before any write. When it is
                // full, the fixed anonymous account gets a toast asking it to create an account,
                // and any other user gets a confirm dialog whose intent opens
                // AccountUpgradeActivity.
                if (!userDao.hasFreeSpace(projectRegion)) {
                    String anonymousUser = "anonymous@vendor.example";
                    if (userDao.getLoggedInUser().userId.equals(anonymousUser)) {
                        Toast pdialog =   Toast.makeText(this, getResources().getString(R.string.Create_an_account_to_add_more_data), Toast.LENGTH_LONG);
                        pdialog.show();
                    } else {
                        Intent intent = new Intent(this, AccountUpgradeActivity.class);
                        AppUtils.showConfirmDialog(this, getResources().getString(R.string.Account_Upgrade), getResources().getString(R.string.Storage_Space_Full), "Ok", getResources().getString(R.string.cancel), intent);
                    }
                } else {
                    if (assignFragment == null) {
                        updateProject(project, new ArrayList(), new ArrayList());
                    } else {
                        // The assign fragment is cast to ShareUsersFragment. Its addedUsers become
                        // the new co-admins and its pendingUsers the deleted ones.
                        ShareUsersFragment shareUsersFragment = (ShareUsersFragment) assignFragment;
                        ArrayList newCoAdmins = shareUsersFragment.addedUsers;
                        ArrayList deletedCoAdmins = shareUsersFragment.pendingUsers;
                        updateProject(project, newCoAdmins,deletedCoAdmins);
                    }
                }
            } else {
                Toast toast = Toast.makeText(this, this.getResources().getString(R.string.Please_enter_a_project_name), Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if (item.getItemId() == 16908332) {
            this.onBackPressed();
        }

        // The superclass handler runs for every item, after any save or back handling above.
        return super.onOptionsItemSelected(item);
    }

}
