/*
 * Edits a report through three action-bar tabs for info, sharing and template setup, and saves it
 * when the Done item is chosen. The public fields addReportInfoFragmentCommunicator,
 * assignFragment and setupFragment are set elsewhere and supply the values read on save. Saving
 * turns the info key map into a Report and checks free space. It then writes template relations
 * with two TemplateRelationWriter passes and sends the report, with user and issue changes, to an
 * IssueBatchRepository whose resultLive an IssueSyncObserver watches.
 */
package com.soldevan.dalnolia.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;


import com.dalnolia.android.data.Report;

import app.database.ConstantsHolder;
import app.database.UserDao;
import app.database.RoleHolder;

import issues.navigation.AttachmentSource;
import issues.navigation.DrawingSource;
import issues.navigation.IssueDataSource;

import app.issue2.IssueBatchRepository;

import androidx.appcompat.app.ActionBar;

import app.template.TemplateRelationWriter;

import app.ui.BaseToolbarActivity;
import ui.IssueSyncObserver;
import app.ui.ModelBuilder;
import app.ui.ReportInfoFragment;
import app.ui.ReportUserListFragment;
import app.ui.SetupTemplateFragment;
import app.ui.ShareUsersFragment;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AddReportActivity extends BaseToolbarActivity {

    public static final int REQUEST_CODE = 0;
    /**
     * Unlike the other two fields, this one is read without a null check when Done is chosen, so
     * it must be set by then.
     */
    public IssueDataSource addReportInfoFragmentCommunicator = null;
    public AttachmentSource assignFragment = null;
    public DrawingSource setupFragment = null;

    @Override
    public String getAppTitle() {
        return getString(R.string.editreport);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar tabBar = getTabs();
        tabBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // tab navigation mode
        tabBar.setNavigationMode(2);

        Class targetFragmentClass;
        String activeTab;

        // info tab
        targetFragmentClass = ReportInfoFragment.class;
        activeTab = "tagAddReportInfoFragment";
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View infoSurfaceView = layoutInflater.inflate(R.layout.navigationbar_layout, null);
        TextView infoTextView = (TextView) infoSurfaceView.findViewById(R.id.txtContent);
        LinearLayout ll = (LinearLayout)  getLayoutInflater().inflate(R.layout.custom_tab_info, null);
        ActionBar.Tab addInfoTab = tabBar.newTab();
        // Each ModelBuilder receives the activity twice, a distinct tag, a fragment class and 2.
        // The classes are ReportInfoFragment, ReportUserListFragment and SetupTemplateFragment, in
        // tab order.
        ModelBuilder addInfobuilder = new ModelBuilder(this, this, activeTab, targetFragmentClass, 2);
        addInfoTab.setTabListener(addInfobuilder);
        addInfoTab.setText(this.getString(R.string.info));
        tabBar.addTab(addInfoTab);

        // assign tab
        targetFragmentClass = ReportUserListFragment.class;
        activeTab = "tagShareFragment";
        View addIssueTabView  = layoutInflater.inflate(R.layout.navigationbar_layout, null);
        TextView addReportTabTextView  = (TextView) addIssueTabView.findViewById(R.id.txtContent);
        addReportTabTextView.setText(getString(R.string.assign));
        ll = (LinearLayout)  getLayoutInflater().inflate(R.layout.custom_tab_share, null);
        ActionBar.Tab shareTab = tabBar.newTab();
        ModelBuilder sharebuilder = new ModelBuilder(this, this, activeTab, targetFragmentClass, 2);
        shareTab.setTabListener(sharebuilder);
        shareTab.setText(this.getString(R.string.share));
        tabBar.addTab(shareTab);

        // setup tab
        targetFragmentClass = SetupTemplateFragment.class;
        activeTab = "tagSetup";
        ActionBar.Tab setupReportTab = tabBar.newTab();
        ModelBuilder setupReportbuilder = new ModelBuilder(this, this, activeTab, targetFragmentClass, 2);
        setupReportTab.setTabListener(setupReportbuilder);
        setupReportTab.setText(this.getResources().getString(R.string.setup));
        tabBar.addTab(setupReportTab);
    }



    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.activity_add_issue_manu, menu);

        MenuItem item;
        SpannableString s;

        // As on the project screen, each menu title gets a green_done ForegroundColorSpan over its
        // full length.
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
            HashMap hmap = addReportInfoFragmentCommunicator.getIndex();
            // A null map ends the handler without saving or feedback.
            if(hmap != null){
                Report addReport = new Report();
                // KEY_PKID must be present, since it is upper-cased directly. The other values are
                // copied as they are, null included.
                addReport.setPkId(((String) hmap.get("KEY_PKID")).toUpperCase());
                addReport.setName((String) hmap.get("KEY_REPORT_NAME"));
                // Several Report fields take values from keys with other names: report type goes
                // into number, project pkid into location, project owner pkid into author, report
                // id into comments and next issue id into summary.
                addReport.setNumber((String) hmap.get("KEY_REPORT_TYPE"));
                addReport.setScore(0);
                addReport.setLocation((String) hmap.get("KEY_PROJECT_PKID"));
                addReport.setAuthor((String) hmap.get("KEY_PROJECT_OWNER_PKID"));
                addReport.setCreateDate((String) hmap.get("KEY_CREATE_DATE_TIME"));
                addReport.setUpdateDate((String) hmap.get("KEY_UPDATE_DATE_TIME"));
                addReport.setStatus((String) hmap.get("KEY_STATUS"));
                addReport.setComments((String) hmap.get("KEY_REPORT_ID"));
                addReport.setSummary((String) hmap.get("KEY_NEXT_ISSUE_ID"));
                // The report is marked dirty and its score set to 0.
                addReport.setDirty(true);
                String creatorName = (String) hmap.get("KEY_CREATOR_NAME");
                // In the same way, project name, project number, role, media id and KEY_BSAT go
                // into category, severity, signature, projectPkId and userPkId, and the photo is
                // cleared.
                addReport.setCategory((String) hmap.get("KEY_PROJECT_NAME"));
                addReport.setSeverity((String) hmap.get("KEY_PROJECT_NUMBER"));
                addReport.setPhoto(null);
                addReport.setSignature((String) hmap.get("KEY_ROLE"));
                addReport.setProjectPkId((String) hmap.get("KEY_MEDIA_ID"));
                addReport.setUserPkId((String) hmap.get("KEY_BSAT"));
                UserDao userDao = RoleHolder.dao;
                String author = addReport.getAuthor();
                // Free space is checked against the author value, which came from
                // KEY_PROJECT_OWNER_PKID. A full store blocks the save: the fixed anonymous
                // account gets a toast, and others get a confirm dialog leading to
                // AccountUpgradeActivity.
                if (!userDao.hasFreeSpace(author)) {
                    String anonymousUser = "anonymous@vendor.example";
                    if (userDao.getLoggedInUser().userId.equals(anonymousUser)) {
                        Toast toast =  Toast.makeText(AddReportActivity.this, getResources().getString(R.string.Create_an_account_to_add_more_data), Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        Intent intent = new Intent(AddReportActivity.this, AccountUpgradeActivity.class);
                        AppUtils.showConfirmDialog(this, getResources().getString(R.string.Account_Upgrade), getResources().getString(R.string.Storage_Space_Full), "Ok", getResources().getString(R.string.cancel), intent);
                    }
                } else {
                    // The pending and issue id lists come from the info fragment and go unchanged
                    // into updateReport.
                    ArrayList pendingIds = addReportInfoFragmentCommunicator.getPendingIds();
                    ArrayList issueIds = addReportInfoFragmentCommunicator.getIssueIds();
                    showProgress();
                    // The repository is built with 8, and its resultLive is observed through an
                    // IssueSyncObserver built with 3 before updateReport is called.
                    IssueBatchRepository batchRepository = new IssueBatchRepository(ConstantsHolder.getInstance().getDatabase(),8);

                    batchRepository.resultLive.observe(this, new IssueSyncObserver(3, this));

                    if(setupFragment != null) {
                        // Template relations for the report key are written before the report
                        // update. The writer built with 1 receives availableTemplates and the
                        // writer built with 0 receives selectedTemplates. Both are skipped while
                        // setupFragment is null.
                        TemplateRelationWriter synchronizer = new TemplateRelationWriter(ConstantsHolder.getInstance().getDatabase(), 1);
                        synchronizer.syncTemplates(addReport.getPkId(), ((SetupTemplateFragment) setupFragment).availableTemplates);

                        TemplateRelationWriter synchronizer2 = new TemplateRelationWriter(ConstantsHolder.getInstance().getDatabase(), 0);
                        synchronizer2.syncTemplates(addReport.getPkId(), ((SetupTemplateFragment) setupFragment).selectedTemplates);
                    }

                    if(assignFragment != null) {
                        // addedUsers are sent as new co-admins and pendingUsers as deleted ones.
                        // Without a share fragment, both lists are empty.
                        ShareUsersFragment shareUsersFragment = (ShareUsersFragment) assignFragment;
                        ArrayList newCoAdmins = shareUsersFragment.addedUsers;
                        ArrayList deletedCoAdmins = shareUsersFragment.pendingUsers;
                        batchRepository.updateReport(addReport, newCoAdmins, deletedCoAdmins, pendingIds, issueIds);
                    }
                    else {
                        ArrayList newCoAdmins = new ArrayList();
                        ArrayList deletedCoAdmins = new ArrayList();
                        batchRepository.updateReport(addReport, newCoAdmins, deletedCoAdmins, pendingIds, issueIds);
                    }

                }
            }

        } else if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        // The superclass handler runs for every item, after any save or back navigation.
        return super.onOptionsItemSelected(item);
    }
}
