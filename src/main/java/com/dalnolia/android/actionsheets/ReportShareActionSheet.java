/*
 * Lets the user pick people to share the selected reports with, then asks for confirmation.
 * onCreate builds the repository, reads the report ids and the same-project flag from the launch
 * intent, and, when all reports share a project, stores that project's id from the first report.
 * "Select users" opens SelectGroupActivity with request code 9999, sending either that project id
 * or an error message resource. A RESULT_OK reply brings up a dialog whose share button receives
 * the picked users. Cancel finishes with result code 0.
 */
package com.dalnolia.android.actionsheets;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SelectGroupActivity;

import app.ui.ContactPermissionActivity;
import app.ui.DialogButtonListener;
import app.ui.DialogClickHandler;
import app.database.DatabaseHelper;
import app.issue2.IssueBatchRepository;
import app.actions.listeners.SheetResultObserver;
import app.report.MediaTypes;

import java.util.ArrayList;

public class ReportShareActionSheet extends ContactPermissionActivity implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    public final static int RESULT_NONE = 0;
    public ArrayList selectedReportIds;
    public Intent launchIntent;
    /**
     * The initial true is always overwritten in onCreate, which reads the extra with false as its
     * default.
     */
    public boolean sameProject = true;
    public String projectId;
    public IssueBatchRepository repository;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_share_action_sheet);

        // Created before the views are wired; its resultLive is observed at the end of onCreate.
        repository = new IssueBatchRepository(DatabaseHelper.getInstance().getDatabase(), 7);

        TextView txtSelectUsers = (TextView) findViewById(R.id.txtSelectUsers);
        TextView txtCancel = (TextView) findViewById(R.id.txtCancel);

        txtSelectUsers.setOnClickListener(this);
        txtCancel.setOnClickListener(this);

        launchIntent = getIntent();
        if (launchIntent.hasExtra("selectedReportIdList")) {
            selectedReportIds = launchIntent.getExtras().getStringArrayList("selectedReportIdList");
        }
        sameProject = getIntent().getBooleanExtra("IS_REPORT_FROM_SAME_PROJECT_INTENT_EXTRA", false);
        // When the flag is true, this needs a non-null, non-empty id list, since the first report
        // supplies the project through its location.
        if (sameProject) {
            projectId = MediaTypes.dataTypes.getReport((String) selectedReportIds.get(0)).location;
        }
        repository.resultLive.observe(this, new SheetResultObserver(1, this));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txtSelectUsers:
                Intent intent = new Intent(ReportShareActionSheet.this, SelectGroupActivity.class);
                // For example, a flag of true with the first report's location "p7" sends "p7". A
                // flag of false sends the different-project message resource id instead.
                if (sameProject) {
                    intent.putExtra("PROJECT_ID_INTENT_EXTRA", projectId);
                } else {
                    intent.putExtra("MULTI_PROJECT_SELECTION_ERROR_MSG", R.string.report_different_project);
                }
                // Must match the 9999 checked in onActivityResult.
                startActivityForResult(intent, 9999);
                break;

            case R.id.txtCancel:
                // RESULT_NONE is 0, the same value as Activity.RESULT_CANCELED.
                this.setResult(RESULT_NONE, launchIntent);
                finish();
                break;

            default:
                break;
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 9999) {
            // Other result codes show no dialog and leave the sheet open.
            if (resultCode == RESULT_OK) {

                // Reads the data intent without a null check, so a RESULT_OK reply is expected to
                // include it.
                ArrayList selectedUsers = intent.getParcelableArrayListExtra("USER_INTENT_EXTRA");

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle(null).setMessage(getString(R.string.report_user_confirm_dialog_message)).
                        setPositiveButton(getString(R.string.share), new DialogClickHandler(this, selectedUsers, 5)).
                        setNegativeButton(getString(R.string.cancel), new DialogButtonListener(12));

                builder.create().show();
            }
        }
    }
}
