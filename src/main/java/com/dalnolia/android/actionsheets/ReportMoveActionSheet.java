/*
 * Moves the selected reports into a project the user picks, warning first when any of them has
 * state 2. Move opens SelectProjectTabHostFragmentActivity with request code 1. onActivityResult
 * stores the target id, checks states, and then either proceeds directly or shows a warning whose
 * proceed and cancel come back as onItemAdded and onItemRemoved. Proceeding shows a non-cancelable
 * progress dialog, hides the sheet, and starts viewModel.moveItems. The activity itself observes
 * the move result, so counts land in onChanged, which reports "moved/total". The MOVE_REQUEST
 * branch of onItemAdded is the path that finishes with RESULT_OK. progressDialog and retryCount
 * are shared across these callbacks.
 */
package com.dalnolia.android.actionsheets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SelectProjectTabHostFragmentActivity;
import com.dalnolia.android.synchronizer.SyncManager;

import issues.navigation.ItemListener;

import app.notify.PushMessageHandler;

import app.ui.DialogActionListener;
import app.ui.ProgressFragment;

import dialog.DialogType;

import java.util.ArrayList;
import java.util.Iterator;

import app.issue2.IssueBatchViewModel;

import app.database.DatabaseHelper;
import app.database.ConstantsHolder;
import app.database.ReportHolder;

import alerts.MessageDialogs;

import app.dialog.WarningDialogBuilder;

public class ReportMoveActionSheet extends ProgressFragment implements View.OnClickListener, ItemListener,
        Observer<Integer> {

    public ArrayList selectedReportIds;
    public Intent launchIntent;
    public String targetProjectId;
    public TextView moveView;
    public TextView cancelView;
    public LinearLayout actionSheetLayout;
    /**
     * Non-null only while a move's dialog exists. Both onChanged and the MOVE_REQUEST branch
     * dismiss it and reset it to null.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Field initializer, so it runs at construction before onCreate, and
     * DatabaseHelper.getInstance() must already be usable then.
     */
    public final IssueBatchViewModel viewModel =
            new IssueBatchViewModel(DatabaseHelper.getInstance().getDatabase(), 1);
    /**
     * Limits the extra sync in onChanged to one per sheet instance. It is never reset.
     */
    public int retryCount = 0;

    /**
     * This method is called by {@link WarningDialogBuilder}. Method is called when user clicks
     * on proceed button.
     */
    @Override
    public final void onItemAdded(DialogType dialogType) {
        if (dialogType == DialogType.UNSAFE_DATA_WARNING) {
            if (selectedReportIds != null && selectedReportIds.size() > 0) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getResources().getString(R.string.moving_reports));
                progressDialog.setCancelable(false);
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        getResources().getString(R.string.hide), new DialogActionListener(6, this));
                progressDialog.show();
                // INVISIBLE hides the buttons but keeps their space, while the progress dialog is
                // in front.
                actionSheetLayout.setVisibility(View.INVISIBLE);
                // The activity is the Observer<Integer>, so each posted move count arrives in
                // onChanged.
                viewModel.resultAlias.observe(this, this);
                viewModel.moveItems(targetProjectId, selectedReportIds);
                SyncManager.Companion.getInstance().getSyncEventOccurredLiveData()
                        .observe(this, new PushMessageHandler(27, this));
            }

        } else if (dialogType == DialogType.MOVE_REQUEST) {
            // The null check lets MOVE_REQUEST finish the sheet even when no progress dialog was
            // created.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
            setResult(Activity.RESULT_OK, launchIntent);
            finish();
        }
    }

    /**
     * This method is called by {@link WarningDialogBuilder}. Method is called when user clicks
     * on cancel button.
     */
    @Override
    public final void onItemRemoved(DialogType dialogType) {
        // Only the warning's cancel finishes the sheet, with RESULT_CANCELED. Other dialog types
        // are ignored.
        if (dialogType == DialogType.UNSAFE_DATA_WARNING) {
            setResult(Activity.RESULT_CANCELED, launchIntent);
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result code is not checked: any returned data intent counts as a pick, and a null
        // intent is ignored.
        if (requestCode == 1 && intent != null) {
            targetProjectId = intent.getStringExtra("PROJECT");
            /**
             * if target project is in Bad state,
             * or if any one of selected Reports is in bad state,
             * show user a warning and wait for his confirmation
             * If user rejects we will discard moving the reports
             * If user accepts then we will just move all reports to target project
             * even though some of them are not in good state.
             */
            int targetProjectState = 0;
            // State starts at 0, so a null target skips the project check and goes straight to the
            // reports.
            if (targetProjectId != null) {
                targetProjectState = ConstantsHolder.helper.getProjectState(targetProjectId);
            }
            // If the project is already 2, the report scan is skipped and the warning path is
            // taken.
            if (targetProjectState != 2) {
                if (selectedReportIds != null) {
                    Iterator ri = selectedReportIds.iterator();
                    while (ri.hasNext()) {
                        String reportId = (String) ri.next();
                        targetProjectState = ReportHolder.dao.getReportState(reportId);
                        // The loop stops at the first report with state 2. For example, with
                        // project 1 and reports [1, 2, 1] it stops on the second, giving 2 and the
                        // warning. With reports [1, 3] it ends at 3 and the move proceeds.
                        if (targetProjectState != 2) continue;
                        else {
                            break;
                        }
                    }
                }
            }
            // With a null or empty report list the value stays the project's state.
            if (targetProjectState != 2) {
                onItemAdded(DialogType.UNSAFE_DATA_WARNING);
            } else {
                new WarningDialogBuilder(this, 23).show(this, DialogType.UNSAFE_DATA_WARNING,
                        this.getResources().getString(R.string.warning),
                        this.getResources().getString(R.string.bad_data_warning_message),
                        this.getResources().getString(R.string.proceed),
                        this.getResources().getString(R.string.cancel));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtMove:
                Intent intent = new Intent(this, SelectProjectTabHostFragmentActivity.class);
                // Must match the requestCode 1 tested in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.txtCancel:
                this.setResult(RESULT_CANCELED, launchIntent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.move_action_sheet);
        moveView = (TextView) findViewById(R.id.txtMove);
        cancelView = (TextView) findViewById(R.id.txtCancel);
        actionSheetLayout = (LinearLayout) findViewById(R.id.actionSheetLayout);
        moveView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        launchIntent = getIntent();
        if (launchIntent.hasExtra("selectedReportIdList")) {
            selectedReportIds = launchIntent.getExtras().getStringArrayList("selectedReportIdList");
        }
    }

    @Override
    public final void onChanged(Integer result) {
        // when nothing was moved, start one more sync before reporting the result
        if (result == 0 && retryCount < 1) {
            retryCount++;
            SyncManager.Companion.getInstance().start();
            return;
        }
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        int success = result;
        // The denominator is the selection size, so 3 moved of 5 reads "3/5" followed by the
        // localized message.
        MessageDialogs.show(this, getResources().getString(R.string.move_complete),
                Integer.toString(success) + "/" + selectedReportIds.size() + " " + this.getResources().getString(R.string.reports_moved_successfully), true);
        // Sets the result without finishing. Finishing happens in the MOVE_REQUEST branch of
        // onItemAdded.
        setResult(RESULT_OK, launchIntent);
    }
}
