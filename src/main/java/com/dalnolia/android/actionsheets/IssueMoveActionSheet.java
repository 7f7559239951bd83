/*
 * Moves a set of selected issues to another report chosen in a report selector. The move button
 * opens the selector. Its result is checked for data type 2, first on the target report and then
 * on each selected issue, and a warning dialog comes first when an issue is flagged but the report
 * is not. Proceeding reaches onItemAdded, which shows a non-cancelable progress dialog, starts the
 * move through issueMover and observes the moved count. onChanged then either starts one sync
 * retry or reports the count, and several exit paths set result code 102 on the launching intent.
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
import com.soldevan.dalnolia.app.report.SelectReportTabActivity;
import com.dalnolia.android.synchronizer.SyncManager;

import issues.navigation.ItemListener;

import app.ui.ActionDispatcher;
import app.ui.DialogActionListener;
import app.ui.ProgressFragment;

import dialog.DialogType;

import java.util.ArrayList;

import app.issue2.IssueBatchViewModel;

import app.database.DatabaseHelper;
import app.database.ConstantsHolderOne;
import app.database.ReportHolder;

import app.util.AppUtils;

import app.dialog.WarningDialogBuilder;

public class IssueMoveActionSheet extends ProgressFragment implements View.OnClickListener, ItemListener, Observer {
    public Intent intent;
    public TextView moveButton, cancelButton;
    public LinearLayout actionSheetLayout;
    /**
     * Set only from the selector's REPORT extra; while it is null the move path in onItemAdded
     * does nothing.
     */
    public String reportId;
    /**
     * Raw list read from selectedIssueIdList; its elements are cast to String when checked, and
     * its size is the denominator of the completion message.
     */
    public ArrayList selectedIssueIds;
    /**
     * Built once, with the shared database and 0; its resultAlias delivers the moved count to
     * onChanged.
     */
    public final IssueBatchViewModel issueMover = new IssueBatchViewModel(DatabaseHelper.getInstance().getDatabase(), 0);

    @Override
    public final void onItemAdded(DialogType dialogType) {
        // Any type other than UNSAFE_DATA_WARNING closes the sheet with result 102, after
        // dismissing and clearing the progress dialog if one exists.
        if (dialogType != DialogType.UNSAFE_DATA_WARNING) {
            if (progressDialog2 != null) {
                if (progressDialog2.isShowing()) {
                    progressDialog2.dismiss();
                }
                progressDialog2 = null;
            }
            setResult(102, intent);
            finish();
        } else if (reportId != null && selectedIssueIds != null && selectedIssueIds.size() > 0) {
            // The sheet's own buttons are hidden while the progress dialog covers the move.
            actionSheetLayout.setVisibility(View.INVISIBLE);
            progressDialog2 = new ProgressDialog(IssueMoveActionSheet.this);
            progressDialog2.setMessage(getResources().getString(R.string.moving_issues));
            // Back press cannot close it; the Hide button, handled by a DialogActionListener given
            // 5 and this sheet, is the way out.
            progressDialog2.setCancelable(false);
            progressDialog2.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.hide), new DialogActionListener(5, this));
            progressDialog2.show();
            // The observer is registered before moveItems starts, so the count it posts reaches
            // onChanged.
            issueMover.resultAlias.observe(IssueMoveActionSheet.this, IssueMoveActionSheet.this);
            issueMover.moveItems(reportId, selectedIssueIds);
            // Sync events from the shared SyncManager are observed for this sheet's lifecycle
            // through an ActionDispatcher given 28 and this sheet.
            SyncManager.Companion.getInstance().getSyncEventOccurredLiveData().observe(IssueMoveActionSheet.this, new ActionDispatcher(28, this));
        }
    }

    @Override
    public final void onItemRemoved(DialogType dialogType) {
        // Closes with result 102 whatever dialog type is passed in.
        setResult(102, intent);
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int containsUnsafeData;
        // Only request 2 (the selector opened by the move button) with RESULT_OK is handled; a
        // cancelled selection leaves the sheet open.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            reportId = data.getStringExtra("REPORT");
            containsUnsafeData = 0;
            // The selected issues are only checked when the target report itself is not flagged
            if (reportId == null || ReportHolder.INSTANCE.getDataType(reportId) != 2) {
                if (selectedIssueIds != null) {
                    for (Object id : selectedIssueIds) {
                        // The scan stops at the first id whose data type is 2; for ids "a" and "b"
                        // where only "b" is 2, both are looked up and the warning follows.
                        if (ConstantsHolderOne.EMPTY.getDataType((String) id) == 2) {
                            containsUnsafeData = 2;
                            break;
                        }
                    }
                }
            }

            // The move goes through onItemAdded either way: directly when nothing is flagged, or
            // through the warning dialog, which gets this sheet as its ItemListener.
            if (containsUnsafeData == 2) {
                (new WarningDialogBuilder(IssueMoveActionSheet.this, 23)).show(this, DialogType.UNSAFE_DATA_WARNING, getResources().getString(R.string.warning), getResources().getString(R.string.bad_data_warning_message), getResources().getString(R.string.proceed), getResources().getString(R.string.cancel));
            } else {
                onItemAdded(DialogType.UNSAFE_DATA_WARNING);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtCancel:
                // Cancel returns RESULT_CANCELED with the original intent.
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
                break;

            case R.id.txtMove:
                Intent selectReportIntent = new Intent(IssueMoveActionSheet.this, SelectReportTabActivity.class);
                // Sets INTENT_EXTRA_QUICK_SELECTION to true; the pick comes back to
                // onActivityResult under request code 2.
                selectReportIntent.putExtra("INTENT_EXTRA_QUICK_SELECTION", true);
                startActivityForResult(selectReportIntent, 2);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.move_action_sheet);
        this.moveButton = findViewById(R.id.txtMove);
        this.cancelButton = findViewById(R.id.txtCancel);
        this.actionSheetLayout = findViewById(R.id.actionSheetLayout);
        this.moveButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.intent = getIntent();
        // Without this extra, selectedIssueIds stays null, so both the scan and the move are
        // skipped.
        if (intent.hasExtra("selectedIssueIdList")) {
            selectedIssueIds = intent.getExtras().getStringArrayList("selectedIssueIdList");
        }

        if (intent.hasExtra("strOwnerId")) {
            intent.getExtras().getString("strOwnerId");
        }
    }

    /**
     * Shared by onItemAdded and onChanged so that either can dismiss it; set back to null after
     * dismissal.
     */
    public ProgressDialog progressDialog2 = null;

    @Override
    public final void onChanged(Object result) {
        // The cast relies on the move LiveData posting Integer counts.
        Integer movedCount = (Integer) result;
        // The first zero count starts one sync and waits for the next count; a second zero
        // (retryCount already 1) falls through and reports 0/n.
        if (movedCount == 0 && retryCount < 1) {
            // Nothing moved yet: run one sync and wait for the next result
            retryCount++;
            SyncManager.Companion.getInstance().start();
        } else {
            if (progressDialog2 != null) {
                if (progressDialog2.isShowing()) {
                    progressDialog2.dismiss();
                }
                progressDialog2 = null;
            }
            // For 3 of 5 issues moved the message reads "3/5" followed by the success text; result
            // 102 is set, but the sheet is not finished here.
            AppUtils.showInfoDialog(IssueMoveActionSheet.this, getResources().getString(R.string.move_complete), movedCount + "/" + selectedIssueIds.size() + " " + getResources().getString(R.string.issues_moved_successfully), true);
            setResult(102, intent);
        }
    }

    /**
     * Limits the sync retry in onChanged to one; it is never reset, so only the first zero count
     * of this sheet triggers a sync.
     */
    public int retryCount = 0;
}
