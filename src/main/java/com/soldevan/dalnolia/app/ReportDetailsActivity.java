/*
 * Shows one report's summary (name, project, thumbnail, issue count and form count) and opens its
 * issues, events, forms, export and edit screens. onCreate reads the report id from the intent and
 * loads the report together with its project's owner and member ids, then bindReport fills the
 * views. onResume reloads the report and binds again, so on first start bindReport runs twice.
 * onPrepareOptionsMenu compares the logged-in user with the owner and members to set
 * leaveRequested. onItemAdded then uses that flag to either open the report editor or show a leave
 * confirmation.
 */
package com.soldevan.dalnolia.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.database.ConstantsHolder;
import app.database.DatabaseHelper;
import app.database.ReportHolder;
import app.database.RoleHolder;
import app.database.UserDao;
import app.databinding.ReportOptionsBinding;
import app.db.forms.ProjectReportTemplateFormUserTable;
import app.issue2.BatchRunner;
import app.report.MediaRepository;
import app.report.MediaTypes;
import app.ui.BaseToolbarActivity;
import app.ui.ReportConfirmListener;
import app.util.AppUtils;

import com.dalnolia.android.data.Media;
import com.dalnolia.android.data.Report;
import com.dalnolia.android.data.UserData;
import com.dalnolia.formfeature.form.ui.formlist.FormsTabActivity;

import app.dialog.WarningDialogBuilder;

import dialog.DialogType;

import app.issue.IssueUtils;

import issues.navigation.ItemListener;

import java.util.ArrayList;
import java.util.Iterator;

import app.database.DatabaseAccess;

public class ReportDetailsActivity extends BaseToolbarActivity implements View.OnClickListener, ItemListener {

    public Report report;
    public ReportOptionsBinding binding;
    public BatchRunner syncHelper;
    public String reportId;
    public String userId,ownerId;
    /**
     * Set only in onCreate, and only when the report has a non-empty location. Otherwise it stays
     * null, which onPrepareOptionsMenu treats as having no members.
     */
    public ArrayList<String> memberIds;
    /**
     * The report's users, reloaded on each bindReport and handed to the editor as a parcelable
     * list extra.
     */
    public ArrayList attachments;
    /**
     * Written by onPrepareOptionsMenu and read by onItemAdded to choose between editing and
     * leaving.
     */
    public boolean leaveRequested = false;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final String getAppTitle() {
        return getString(R.string.repordetails);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_report_details);

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        syncHelper = new BatchRunner(databaseHelper.getDatabase(), 5);

        userId = RoleHolder.dao.getLoggedInUser().userId;

        // The activity must be started with a "reportID" extra that resolves to a report, because
        // bindReport reads report fields without a null check.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            reportId = getIntent().getStringExtra("reportID");
            report = MediaTypes.dataTypes.getReport(reportId);
            if (report != null) {
                if (report.location != null) {
                    if (!report.location.isEmpty()) {
                        // category is overwritten with the project's name for display. ownerId and
                        // memberIds drive the edit-or-leave decision in onPrepareOptionsMenu.
                        report.category = ConstantsHolder.helper.getProjectName(report.location);
                        ownerId = ConstantsHolder.helper.getOwnerId(report.location);
                        memberIds = IssueUtils.getMemberIds(report.location);
                    }
                }
            }


        }

        bindReport();

    }

    /**
     * Fills every view from report and the database, and registers the tile click listeners.
     * report must be non-null. Because onCreate and onResume both call it, each step sets values
     * rather than appending, so repeated calls leave the same state.
     */
    public final void bindReport() {
        int height = AppUtils.getDisplayHeight(this);
        AppUtils.setFrameLayoutHeight(this, binding.selectIssuesLayout);

        AppUtils.setFrameLayoutHeight(this, binding.selectEventsLayout);

        AppUtils.setFrameLayoutHeight(this, binding.selectExportLayout);

        AppUtils.setFrameLayoutHeight(this, binding.selectFormsLayout);

        binding.reportNameText.setText(report.name);

        ImageView projectIcon = (ImageView) findViewById(R.id.imgProjectIcon);
        projectIcon.setColorFilter(getResources().getColor(R.color.icon_color_filter));

        binding.projectNameText.setText(report.category);

        // The icon side is 0.1125 × 1.4 of the display height, truncated to an int. A display 1920
        // pixels high gives 216 × 1.4 = 302.4, so the icon is 302 pixels square.
        int projectImgHeight = (int) ((height * 0.1125) * 1.4f);
        binding.projectIcon.getLayoutParams().height = projectImgHeight;
        binding.projectIcon.getLayoutParams().width = projectImgHeight;

        // Shows the first media item's thumbnail. The default report icon is used when there is no
        // media or when that first thumbnail is null.
        ArrayList medialist = MediaRepository.instance.getReportMedia(reportId);
        if (medialist.size() > 0) {
            if (((Media) medialist.get(0)).thumbnail == null) {
                binding.projectIcon.setImageDrawable(getResources().getDrawable(R.drawable.report_icon_listview));
            } else {
                binding.projectIcon.setImageBitmap(((Media) medialist.get(0)).thumbnail);
            }
        } else {
            binding.projectIcon.setImageDrawable(getResources().getDrawable(R.drawable.report_icon_listview));
        }

        binding.reportTypeText.setText(report.number);

        final UserDao dao = RoleHolder.dao;
        attachments = dao.getReportUsers(reportId);
        String loggedInUserId = dao.getLoggedInUser().userId;
        // Counts only issues of the logged-in user in this report's project and report. The ""
        // prefix turns the int into text, because TextView.setText(int) would look it up as a
        // resource id.
        int issuecount = MediaTypes.dataTypes.countUserIssues(loggedInUserId, report.location, reportId);
        binding.issueCountText.setText("" + issuecount);

        String projectId = report.location;
        DatabaseAccess dbAccess = ProjectReportTemplateFormUserTable.getInstance();
        // Counts the active form assignments for this project, user and report. `group` is
        // backquoted because GROUP is an SQL keyword. The two constant values are inlined, while
        // the three ids are bound as ? arguments.
        String query = "select count(form_pk_id) as total_form from ff_rel_project_report_template_form_user " +
                "where project_pk_id = ? " +
                "and user_pk_id = ? " +
                "and report_pk_id = ? " +
                "and `group` = " + "'" + "form" + "' " +
                "and status = " + "'" + "active" + "'";
        // String.valueOf turns a null id into the text "null", so the bound value is never null
        // and would only match a stored id with that exact text.
        String[] queryArgs = new String[] {
                String.valueOf(projectId),
                String.valueOf(loggedInUserId),
                String.valueOf(reportId)
        };
        Cursor cursorUserFormNames = dbAccess.rawQuery(query, queryArgs);

        // A COUNT query returns one row even when nothing matches, so the default of 0 is kept
        // only if the cursor cannot move to a first row. The cursor is closed right after it is
        // read.
        int formCount = DEFAULT_VALUE;
        if (cursorUserFormNames.moveToFirst() && cursorUserFormNames.getCount() > 0) {
            formCount = cursorUserFormNames.getInt(cursorUserFormNames.getColumnIndex("total_form"));
        }
        cursorUserFormNames.close();

        binding.formCountText.setText("" + formCount);
        binding.selectIssuesLayout.setOnClickListener(this);

        binding.selectEventsLayout.setOnClickListener(this);

        binding.selectExportLayout.setOnClickListener(this);

        binding.selectFormsLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // Each tile opens a screen for this report. The extra keys differ per target ("reportid",
        // "reportID", "REPORT_ID", "Report ID") and must match what each target reads.
        ReportOptionsBinding options = binding;
        if (view == options.selectIssuesLayout) {

            Intent issueActivity = new Intent(this, IssuesTabActivity.class);
            issueActivity.putExtra("reportid", reportId);
            startActivity(issueActivity);

        } else if (view == options.selectEventsLayout) {

            Intent eventListActivity = new Intent(this, EventListViewActivity.class);
            eventListActivity.putExtra("reportID", reportId);
            startActivity(eventListActivity);

        } else if (view == options.selectFormsLayout) {

            Intent formsIntent = new Intent(this, FormsTabActivity.class);
            formsIntent.putExtra("PROJECT_ID", report.location);
            formsIntent.putExtra("REPORT_ID", reportId);
            startActivity(formsIntent);

        } else if (view == options.selectExportLayout) {

            UserData userData = RoleHolder.dao.getLoggedInUser();
            // Export needs a logged-in user whose id differs from the fixed id compared here. A
            // null user or that id gets the login-required dialog instead.
            if (userData != null && !userData.userId.equals("anonymous@vendor.example")) {
                Intent exportIntent = new Intent(this, ExportActivity.class);
                exportIntent.putExtra("Report ID", reportId);
                startActivity(exportIntent);
            } else {
                AppUtils.showLoginRequiredDialog(this, "Create account to Export");
            }
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-reads the report so the views reflect the stored data. Only category is refreshed
        // here; ownerId and memberIds keep their values from onCreate.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            reportId = getIntent().getStringExtra("reportID");
            report = MediaTypes.dataTypes.getReport(reportId);
            if (report != null) {
                if (report.location != null) {
                    if (!report.location.isEmpty()) {
                        report.category = ConstantsHolder.helper.getProjectName(report.location);
                    }
                }
            }
        }
        bindReport();
        // Mode 0 is MODE_PRIVATE. apply updates the in-memory preferences at once and writes
        // "visited_report" to disk in the background.
        SharedPreferences preferences = getSharedPreferences("dalnolia", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("visited_report", reportId);
        editor.apply();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_report_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        boolean edit = true;

        // Treats the first menu item as the edit entry, so R.menu.activity_report_details must
        // list it first.
        MenuItem editt = menu.getItem(0);

        // Only the project owner or a project member may edit; others may only leave
        if (ownerId == null || !ownerId.equals(userId)) {
            // The owner skips this block. Anyone else needs a match in memberIds. For example,
            // with user "u1", owner "u2" and members ["u3","u1"], the scan finds "u1" and edit
            // stays true.
            boolean memberCheck = false;

            boolean memberFound = false;
            if (memberIds != null) {
                for (String id : memberIds) {
                    if (id.equals(userId)) {
                        memberFound = true;
                        break;
                    }
                }
            }

            if (memberFound) {
                memberCheck = true;
            }
            if (!memberCheck) {
                edit = false;
            }
        }

        // Sets leaveRequested for onItemAdded, which then shows the leave dialog instead of
        // opening the editor. The menu is shown either way, its item reading Leave here.
        if (!edit) {
            editt.setTitle(getResources().getString(R.string.leave));
            leaveRequested = true;
            return true;
        } else {
            return true;
        }

    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {

        if (item.getItemId() == R.id.actionEdit) {
            // A data status of 2 first shows an unsafe-data warning with proceed and cancel
            // buttons. Any other status goes straight to onItemAdded, which opens the editor or
            // the leave dialog according to leaveRequested.
            int status = ReportHolder.dao.getDataStatus(reportId);
            if (status == 2) {
                new WarningDialogBuilder(this, 23).show(
                        this,
                        DialogType.UNSAFE_DATA_WARNING,
                        getResources().getString(R.string.warning),
                        getResources().getString(R.string.bad_data_warning_message),
                        getResources().getString(R.string.proceed),
                        getResources().getString(R.string.cancel));
            } else {
                onItemAdded(DialogType.UNSAFE_DATA_WARNING);
            }
        }

        // Like the edit branch, this does not return early, so super.onOptionsItemSelected runs
        // for every item.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onItemAdded(DialogType itemType) {
        if (!leaveRequested) {
            // Opens the editor with the report's pk and project. The raw attachments list is sent
            // as a parcelable list, so its elements must be Parcelable.
            Intent addEditReportIntent = new Intent(this, AddReportActivity.class);
            addEditReportIntent.putExtra("SEND_REPORT_ID", report.pkId);
            addEditReportIntent.putExtra("SEND_PROJECT_ID", report.location);
            addEditReportIntent.putParcelableArrayListExtra("COMMON_INTENT_DATA", attachments);
            startActivity(addEditReportIntent);
        } else {
            String dialogtitle = getApplicationContext().getResources().getString(R.string.leave_report);
            String message = getApplicationContext().getResources().getString(R.string.report_leave_msg);
            try {
                LayoutInflater alertDialogInflater = LayoutInflater.from(this);
                View msgView = alertDialogInflater.inflate(R.layout.dialogbackandmessage, null);
                View titleView = alertDialogInflater.inflate(R.layout.customtitlebar, null);
                TextView titleTextView = (TextView) titleView.findViewById(R.id.customtitlebar);

                titleTextView.setText(dialogtitle);

                TextView msgTextView = (TextView) msgView.findViewById(R.id.messagetext);
                msgTextView.setText(message);

                // Both buttons use a ReportConfirmListener bound to this activity and differ only
                // in the integer they pass. The inflated title and message views above are filled
                // in, but the dialog takes its title and message from the plain strings.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(dialogtitle)
                        .setMessage(message)
                        .setPositiveButton(getApplicationContext().getResources().getString(R.string.leave_report), new ReportConfirmListener(this, 1))
                        .setNegativeButton(getApplicationContext().getResources().getString(R.string.cancel), new ReportConfirmListener(this, 0));

                // Create the AlertDialog object and show it
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } catch (Exception e) {
                // Any exception while building or showing the dialog is printed and swallowed, so
                // the screen stays as it was.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onItemRemoved(DialogType itemType) {

    }
}
