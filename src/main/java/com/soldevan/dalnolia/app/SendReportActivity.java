/*
 * Mails one report to a list of recipients. A recipient is either an address typed into the To
 * field and checked against the email pattern, or a userId returned by SelectUserActivity, which
 * opens only once contacts permission is granted. Pressing send runs a chain of counts over the
 * local project, report, issue, media and media_content tables. A dirty row shows a dialog and
 * starts the sync manager. Otherwise sendReport fills the shared data table and observes the
 * repository request, and deliver shows the outcome. isSendingInProgress keeps a second send from
 * starting until deliver runs.
 */
package com.soldevan.dalnolia.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.r_2;

import app.report.MediaTypes;
import app.database.ReportDao;

import com.dalnolia.android.data.Report;
import com.dalnolia.android.data.UserData;
import com.dalnolia.android.network.RetrofitApiClient;
import com.dalnolia.android.synchronizer.SyncManager;

import app.ui.ActionDispatcher;
import app.ui.BaseToolbarActivity;
import app.ui.DialogActionListener;
import app.ui.DialogFinishListener;
import app.ui.EditorActionListener;
import app.ui.ViewActionRunnable;

import app.adapter.RecipientAdapter;

import app.loader.ResultCallback;

import app.issue.IssueHelper;

import app.account.ReportRepository;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;

import api.ApiResult;

import app.database.DatabaseAccess;

import app.util2.AppHelper;

import app.util.AppUtils;

import database.IssueAccessor;
import app.database.IssueTable;
import app.database.LocalDataAccessor;
import database.MediaAccessor;
import app.database.MediaTable;
import database.ProjectAccessor;
import app.database.RoleHolder;
import app.database.SettingsHolder;

import app.permissions.PermissionRequester;

/**
 * Screen for mailing one report. The user collects recipients, writes a subject and a message, and
 * the report is exported only if the local data for it has no unsynced changes. The export result
 * comes back through deliver.
 */
public class SendReportActivity extends BaseToolbarActivity implements View.OnClickListener, ResultCallback {
    public EditText edtSendReportTo, edtSendReportSubject, edtSendReportMessage;
    public TextView tv_project_report_title;
    public Button btnSendReport;

    /**
     * Wraps recipientList itself, so each add must be followed by notifyDataSetChanged for the
     * list view to show it.
     */
    public RecipientAdapter adapter;
    /**
     * Holds typed email addresses and picked userIds as plain strings in the order they were
     * added. getCodedRecipientId joins them into user_ids.
     */
    public ArrayList recipientList;
    public UserData user;

    public ReportRepository reportRepository;
    public LocalDataAccessor syncConfiguration;
    /**
     * Request parameters for one export. sendReport clears and refills it on every send.
     */
    public Hashtable data;

    public String reportId, reportName, projectName;
    public ListView listviewSelectedUsers;
    /**
     * Blocks a second export while one is running. It is set before sendReport and cleared in
     * deliver, or right away when there are no recipients.
     */
    public boolean isSendingInProgress = false;



    /**
     * Request code matched in onRequestPermissionsResult when the contacts permission answer comes
     * back.
     */
    public static final int REQUEST_CODE_CONTACT_PERMISSION = 99;
    public static final String[] permissionContacts = { Manifest.permission.READ_CONTACTS };
    /**
     * Request code for SelectUserActivity, matched in onActivityResult.
     */
    public final int START_SELECT_USER = 101;


    @Override
    public final String getAppTitle() {
        return getString(R.string.title_activity_send_report);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_send_report);

        // The LiveData this repository returns is observed in sendReport.
        reportRepository = new ReportRepository(RetrofitApiClient.INSTANCE.getDalnoliaApi(), 4);

        // Screen size in pixels, used below to size the send button in proportion to the display.
        int height = AppUtils.getDisplayHeight(this);
        int width = AppUtils.getDisplayWidth(this);

        recipientList = new ArrayList();

        RelativeLayout rlTo = findViewById(R.id.rlTo);
        AppUtils.setRelativeLayoutHeight(this, rlTo);

        ImageView imgAddUser = (ImageView) findViewById(R.id.imgAddUser);
        RelativeLayout rlControls = (RelativeLayout) findViewById(R.id.listView);
        tv_project_report_title = (TextView) findViewById(R.id.tv_project_report_title);

        RelativeLayout rlSubject = findViewById(R.id.rlSubject);
        AppUtils.setRelativeLayoutHeight(this, rlSubject);

        edtSendReportTo = (EditText) findViewById(R.id.edtSendReportTo);
        edtSendReportTo.setBackgroundColor(Color.TRANSPARENT);

        edtSendReportSubject = (EditText) findViewById(R.id.edtSendReportSubject);
        edtSendReportSubject.setBackgroundColor(Color.TRANSPARENT);

        edtSendReportMessage = (EditText) findViewById(R.id.edtSendReportMessage);
        edtSendReportMessage.setBackgroundColor(Color.TRANSPARENT);

        imgAddUser.setOnClickListener(this);

        btnSendReport = (Button) findViewById(R.id.btnSendReport);
        LinearLayout.LayoutParams layoutParamsButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // For a 1080 x 1920 display this gives a button 115 px high, side margins of 162 px and a
        // top margin of 168 px.
        layoutParamsButton.height = (int) (height * 0.06f);
        int margins = (int) (width * 0.15f);
        int topMargin = (int) (height * 0.0875f);
        layoutParamsButton.setMargins(margins, topMargin, margins, 0);

        btnSendReport.setLayoutParams(layoutParamsButton);
        btnSendReport.setOnClickListener(this);

        syncConfiguration = SettingsHolder.instance;
        data = new Hashtable();

        // The launching intent must carry reportId, reportName and projectName. reportId keys both
        // the local sync check and the export request.
        Bundle extras = getIntent().getExtras();
        reportId = extras.getString("reportId");
        reportName = extras.getString("reportName");
        projectName = extras.getString("projectName");

        UserData currentUser = RoleHolder.instance.getCurrentUser();
        String currentUserId = currentUser.userId;

        listviewSelectedUsers = (ListView) findViewById(R.id.userListView);
        adapter = new RecipientAdapter(this, recipientList);
        listviewSelectedUsers.setAdapter(adapter);
        listviewSelectedUsers.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

        edtSendReportTo.setOnEditorActionListener(new EditorActionListener(this, 0));

        // Shows both names joined by a slash, e.g. "Site A / Weekly".
        tv_project_report_title.setText(projectName + " / " + reportName);
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
    /*-------------------------------------Methods------------------------------------------------*/


    public final boolean addRecipient() {

        boolean isUserAdded = false;
        String email = edtSendReportTo.getText().toString();
        if (email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            if (!recipientList.contains(edtSendReportTo.getText().toString())) {

                int pos = recipientList.size();
                recipientList.add(edtSendReportTo.getText().toString());
                adapter.notifyDataSetChanged();

                // Clearing the field matters: onClick opens the user picker on the next tap of the
                // add icon only while this field is empty.
                edtSendReportTo.setText("");

                // Once there are five or more recipients, a ViewActionRunnable is posted to the
                // list view, so it runs on the UI thread after the current message.
                if (recipientList.size() > 4) {
                    listviewSelectedUsers.post(new ViewActionRunnable(3, this));
                }

                isUserAdded = true;

            } else {
                Toast.makeText(this, getResources().getString(R.string.User_is_already_added),
                        Toast.LENGTH_LONG).show();

            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.Please_enter_a_valid_email),
                    Toast.LENGTH_LONG).show();

        }
        // onClick ignores this result. The return value only reports whether the list changed.
        return isUserAdded;
    }

    public final String getCodedRecipientId() {
        StringBuilder stringBuilderRecipientId = new StringBuilder();
        String stRecipientId;
        for (int i = 0; i < recipientList.size(); i++) {
            stringBuilderRecipientId.append((String) recipientList.get(i));
            stringBuilderRecipientId.append(",");
        }
        stRecipientId = stringBuilderRecipientId.substring(0, stringBuilderRecipientId.length() - 1);

        return stRecipientId;
    }

    /**
     * Clearing first keeps keys from an earlier send, such as issue_ids, out of this request.
     */
    public final void sendReport(String reportSubject) {
        if(data != null){
            data.clear();
        }

        try {
            data.put("cmd", "exportDynamicReport");
            data.put("report_id", reportId);
            data.put("user_ids", getCodedRecipientId());
            data.put("mail_subject", reportSubject);

            // The message body is sent as UTF-8 bytes in Base64 without line breaks. For example,
            // "Hi" is sent as "SGk=".
            byte[] utf8Bytes = edtSendReportMessage.getText().toString().getBytes(StandardCharsets.UTF_8);
            String stReportMessage = Base64.encodeToString(utf8Bytes, Base64.NO_WRAP);
            data.put("mail_body", stReportMessage);

            // Optional issue ids from the launching intent, joined with commas and no trailing
            // comma, e.g. ["7", "9"] gives "7,9". When the list is absent or empty, no issue_ids
            // key is sent.
            ArrayList<String> listIds = getIntent().getStringArrayListExtra("SELECTED_ISSUES_IDS");
            if (listIds != null && listIds.size() > 0) {
                int listSize = listIds.size();
                StringBuilder issueids = new StringBuilder();
                for (int i = 0; i < listIds.size(); i++) {
                    issueids.append(listIds.get(i));
                    if (i != listSize - 1)
                        issueids.append(",");
                }
                data.put("issue_ids", issueids.toString());
            }
            // Further export parameters are added from syncConfiguration after the fields above
            // are set.
            IssueHelper.putExportParams(data, syncConfiguration, this);

            getProgressDialog().setIndeterminate(true);
            getProgressDialog().setMessage("Sending report ...");
            getProgressDialog().show();

            // Observed with this activity as lifecycle owner, so results arrive only while the
            // activity is active.
            reportRepository.request(data).observe(this, new ActionDispatcher(11, this));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a dialog with the given heading as title, the given message and an OK button.
     */
    public final void showMessageDialog(Context ctx, String heading, String message, boolean isFinish) {
        LayoutInflater confirmDialog = LayoutInflater.from(ctx);
        View confirmDialogView = confirmDialog.inflate(R.layout.dialogbackandmessage, null);
        View titleLayout = confirmDialog.inflate(R.layout.customtitlebar, null);
        TextView title = (TextView) titleLayout.findViewById(R.id.customtitlebar);
        title.setText(heading);
        TextView tvMessage = (TextView) confirmDialogView.findViewById(R.id.messagetext);
        tvMessage.setText(message);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setView(confirmDialogView, 0, 0, 0, 0);
        alertDialog.setCustomTitle(titleLayout);

        // isFinish is passed to the OK button's listener. The success path in deliver passes true
        // and the error path passes false.
        DialogFinishListener onClickListener = new DialogFinishListener(this, isFinish, 1);

        alertDialog.setButton("OK", onClickListener);

        alertDialog.show();

    }

    /*-------------------------------------------Overridden Methods--------------------------------------------*/
    /* Overridden Method of OnClickListener*/
    @Override
    public void onClick(View view) {

        // The add icon does double duty. With an empty To field it opens the user picker; with
        // text it tries to add that text as an address.
        if (view.getId() == R.id.imgAddUser) {
            if (edtSendReportTo.getText().toString().equals("")) {
                // The picker opens only with READ_CONTACTS granted. Otherwise a rationale dialog
                // is shown or the permission is requested directly.
                if (AppUtils.hasPermissions(this, permissionContacts)) {
                    Intent intent = new Intent(this, SelectUserActivity.class);
                    startActivityForResult(intent, START_SELECT_USER);

                } else {
                    if (AppUtils.shouldShowRationale(this, permissionContacts)) {

                        android.content.DialogInterface.OnClickListener listener = new DialogActionListener(this, 3);

                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                        builder.setTitle(R.string.permission_required_title).setMessage(R.string.contact_permission_msg).setPositiveButton(R.string.ok, listener).setNegativeButton(R.string.cancel, new DialogActionListener(this, 2));
                        android.app.AlertDialog dialog = builder.create();
                        dialog.show();

                    } else {
                        // The answer arrives in onRequestPermissionsResult under
                        // REQUEST_CODE_CONTACT_PERMISSION.
                        PermissionRequester.requestPermissions(REQUEST_CODE_CONTACT_PERMISSION, this, permissionContacts);
                    }
                }
            } else {
                addRecipient();
            }
        } else if (view.getId() != R.id.imgRemove && view.getId() == R.id.btnSendReport) {
            // The report's location is used as the project key, and its pkId is used as the key
            // for its issues and media below.
            ReportDao reportDao = app.database.ReportHolder.dao;
            Report report = reportDao.getActiveReport(reportId);
            int isReportSynced;
            // Export is allowed only when the project, the report, its issues and their media have no unsynced changes
            syncCheck:
            {
                // Each nested check runs only if the one before it found nothing dirty. Any
                // failure falls through to isReportSynced = 0 at the end of the block.
                if (ProjectAccessor.instance.isProjectSynced(report.location)) {
                    DatabaseAccess reportTable = reportDao.helper;
                    Cursor reportCursor = reportTable.rawQuery(
                            "select count(*) as cnt from report where is_dirty = 1 and pk_id = ?",
                            new String[]{report.pkId});
                    reportCursor.moveToFirst();
                    int dirtyReportCount = reportCursor.getInt(0);
                    reportCursor.close();
                    if (dirtyReportCount == 0) {
                        DatabaseAccess issueTable = (IssueTable) IssueAccessor.instance.table;
                        Cursor issueCursor = issueTable.rawQuery(
                                "select count(*) as cnt from issue where is_dirty = 1 and report_pk_id = ?",
                                new String[]{report.pkId});
                        issueCursor.moveToFirst();
                        int dirtyIssueCount = issueCursor.getInt(0);
                        issueCursor.close();
                        if (dirtyIssueCount == 0) {
                            DatabaseAccess mediaTable = (MediaTable) MediaAccessor.instance.table;
                            // The ids media can be attached to through meta_object_id: the project
                            // location, the report pkId, and the pk_id of every issue of this
                            // report.
                            ArrayList objectIds = new ArrayList<>();
                            objectIds.add(report.location);
                            objectIds.add(report.pkId);
                            Cursor idCursor = mediaTable.rawQuery(
                                    "select pk_id from issue where issue.report_pk_id = ?",
                                    new String[]{report.pkId});
                            if (idCursor.getCount() > 0) {
                                idCursor.moveToFirst();
                                do {
                                    objectIds.add(idCursor.getString(0));
                                } while (idCursor.moveToNext());
                            }
                            idCursor.close();
                            boolean isMediaSynced = true;
                            // For each owner id, every media row is checked. The scan stops at the
                            // first media row with is_dirty = 1 or with any dirty media_content
                            // row.
                            for (int i = 0; i < objectIds.size(); i++) {
                                Cursor mediaCursor = mediaTable.rawQuery(
                                        "select pk_id, is_dirty from media where meta_object_id = ?",
                                        new String[]{(String) objectIds.get(i)});
                                if (mediaCursor.getCount() <= 0) {
                                    mediaCursor.close();
                                    continue;
                                }
                                mediaCursor.moveToFirst();
                                do {
                                String mediaPkId = mediaCursor.getString(0);
                                int mediaDirty = mediaCursor.getInt(1);
                                if (mediaDirty == 1) {
                                    isMediaSynced = false;
                                    // This break leaves only the inner do-while. The isMediaSynced
                                    // check after the loop then leaves the for loop as well.
                                    break;
                                }
                                Cursor contentCursor = mediaTable.rawQuery(
                                        "select count(*) as cnt from media_content where is_dirty = 1 and media_pk_id = ?",
                                        new String[]{mediaPkId});
                                if (contentCursor.getCount() <= 0) {
                                    contentCursor.close();
                                    continue;
                                }
                                contentCursor.moveToFirst();
                                int dirtyContentCount = contentCursor.getInt(0);
                                contentCursor.close();
                                if (dirtyContentCount > 0) {
                                    isMediaSynced = false;
                                    break;
                                }
                                } while (mediaCursor.moveToNext());
                                mediaCursor.close();
                                if (!isMediaSynced) {
                                    break;
                                }
                            }
                            // This is the only path that sets 1. The labelled break skips the
                            // fallback assignment below.
                            if (isMediaSynced) {
                                isReportSynced = 1;
                                break syncCheck;
                            }
                        }
                    }
                }
                // Reached by every failed check: unsynced project, dirty report, dirty issue or
                // dirty media.
                isReportSynced = 0;
            }
            // With unsynced data, a dialog offers an export_now button and a cancel button. The
            // sync manager is started at the same time, without waiting for the user's choice.
            if (isReportSynced == 0) {
                String dialogTitle = getResources().getString(R.string.exportreport);
                String dialogMessage = getResources().getString(R.string.export_report_unsynced_data_msg);
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(dialogTitle).setMessage(dialogMessage)
                            .setPositiveButton(getResources().getString(R.string.export_now),
                                    new DialogActionListener(this, 1)).
                            setNegativeButton(getResources().getString(R.string.cancel),
                                    new DialogActionListener(this, 0));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SyncManager.Companion.getInstance().start();
            } else {
                // data is in sync, ready to send
                if (!isSendingInProgress) {
                    // Set before the recipient check, so a double tap cannot start a second
                    // request before deliver runs.
                    isSendingInProgress = true;
                    int recipientListSize = recipientList.size();

                    if (recipientListSize > 0) {
                        String reportSubject = edtSendReportSubject.getText().toString();
                        sendReport(reportSubject);
                    } else {
                        AppUtils.showInfoDialog(this, getResources().getString(R.string.Email_required),
                                getResources().getString(R.string.Please_select_a_user_or_enter_an_email), false);
                        // No request was made, so the guard is released here and not in
                        // deliver.
                        isSendingInProgress = false;
                    }
                }
            }
        }

    }




    @Override
    public final void deliver(r_2 s) {

        try {
            // A result with s.a equal to 6 has s.d parsed as an export response. A result without
            // s.c shows s.e in an error dialog.
            if (s.c) {
                int serviceId = s.a;

                // Other ids show nothing, but they still clear isSendingInProgress below.
                if (serviceId == 6) {
                    ApiResult model = AppHelper.parseResponse("exportReport",serviceId,s.d.toString());
                    if (model.success) {
                        // Only a successful export logs access to this report. The dialog is then
                        // shown with isFinish set to true.
                        MediaTypes.dataTypes.logReportAccess(reportId);
                        showMessageDialog(this, getResources().getString(R.string.success),
                                getResources().getString(R.string.Report_sent_successfully), true);

                    } else {

                        showMessageDialog(this, getResources().getString(R.string.Error), model.message, false);
                    }
                }
            } else {
                AppUtils.showInfoDialog(this,"Error",(String) s.e,false);
            }

            // Clearing the guard allows send again after either outcome.
            isSendingInProgress = false;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CONTACT_PERMISSION:
                // Only one permission is requested, so checking the first result is enough. An
                // empty result array, for example from an interrupted request, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted: pick a user
                    Intent intent = new Intent(this, SelectUserActivity.class);
                    startActivityForResult(intent, START_SELECT_USER);

                } else {
                    // Permission Denied
                    Toast.makeText(this, R.string.contact_permission_denied_msg, Toast.LENGTH_LONG)
                            .show();
                }
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, leaves the recipient list
        // unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case START_SELECT_USER:
                        // The picker returns a UserData parcel. Its userId, not an email, is
                        // added, so the list can mix typed addresses and userIds.
                        user = data.getParcelableExtra("COMMON_KEY_FOR_ACTIVITY_RESULT");

                        if (recipientList.contains(user.userId)) {
                            Toast.makeText(this, getResources().getString(R.string.User_is_already_added),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            int pos = recipientList.size();
                            recipientList.add(user.userId);
                            adapter.notifyDataSetChanged();
                            // Same five-or-more threshold as addRecipient.
                            if (recipientList.size() > 4) {
                                listviewSelectedUsers.post(new ViewActionRunnable(3, this));
                            }
                        }
                        break;
                }
                break;
        }
    }


}
