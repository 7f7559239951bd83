/*
 * Copies selected issues into a report the user picks, warning first when sensitive data would
 * leave its report. A tap on copy opens the report picker with request code 1. onActivityResult
 * reads the picked report name and may scan the issues' data-safety levels. It then either shows a
 * warning dialog built with this sheet as listener, or goes straight to onItemAdded. onItemAdded
 * runs a batch update of the selected ids into the named report and observes its result with a
 * PushMessageHandler. onItemRemoved ends the sheet with result code 102. The selection comes from
 * the "selectedIssueIdList" extra read in onCreate.
 */
package com.dalnolia.android.actionsheets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.database.ConstantsHolderOne;
import app.database.DatabaseHelper;
import app.database.ReportHolder;
import dialog.DialogType;
import app.issue2.IssueBatchRepository;
import app.notify.PushMessageHandler;
import app.ui.ProgressFragment;
import app.dialog.WarningDialogBuilder;

import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.report.SelectReportTabActivity;

import issues.navigation.ItemListener;

import java.util.ArrayList;
import java.util.Iterator;

public class IssueCopyActionSheet extends ProgressFragment implements View.OnClickListener, ItemListener {

    public Intent resultIntent;
    public ArrayList selectedIssueIds;
    /**
     * Filled from the picker's "REPORT" extra. It keeps its empty default until a pick arrives.
     */
    public String reportName = "";

    public TextView copyView;
    public TextView cancelView;


    @Override
    public final void onItemAdded(DialogType dialogType) {
        // With a null or empty selection nothing happens: no progress is shown and the sheet stays
        // open.
        if (selectedIssueIds != null && selectedIssueIds.size() > 0) {
            this.showProgress();

            ArrayList strIds = selectedIssueIds;
            // The update is started before observing resultLive, and the handler receives whatever
            // that live data emits for this lifecycle owner.
            IssueBatchRepository viewModel = new IssueBatchRepository(DatabaseHelper.getInstance().getDatabase(), 0);
            viewModel.applyBatchUpdate(reportName, strIds);
            viewModel.resultLive.observe(this, new PushMessageHandler(21, this));
        }
    }

    @Override
    public final void onItemRemoved(DialogType dialogType) {
        // Result code 102 is a custom value, distinct from RESULT_OK and RESULT_CANCELED, for the
        // caller to test.
        this.setResult(102, this.resultIntent);
        this.finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the report picker started in onClick. Any result other than
        // RESULT_CANCELED counts as a pick.
        if (requestCode == 1 && resultCode != Activity.RESULT_CANCELED) {
            this.reportName = data.getStringExtra("REPORT");
            int dataSafety = 0;
            // The scan is skipped only when a report name exists and its owner ID is 2. A null
            // name short-circuits before getOwnerIDForReport, so the lookup is never called with
            // null.
            if (this.reportName == null || ReportHolder.instance.getOwnerIDForReport(reportName) != 2) {
                ArrayList ids = selectedIssueIds;
                if (ids != null) {
                    Iterator iterator = ids.iterator();
                    while (iterator.hasNext()) {
                        int issueSafety = ConstantsHolderOne.instance.loadDataSafetyLevel((String) iterator.next());
                        // The loop stops at the first issue at level 2. For example, with levels
                        // 0, 2, 1 it stops on the second issue, dataSafety becomes 2 and the
                        // warning is shown.
                        if (issueSafety == 2) {
                            dataSafety = issueSafety;
                            break;
                        }
                    }
                }
            }

            if(dataSafety == 2) {
                WarningDialogBuilder dialog = new WarningDialogBuilder(this, 23);
                dialog.show(this, DialogType.UNSAFE_DATA_WARNING, this.getResources().getString(R.string.warning), this.getResources().getString(R.string.bad_data_warning_message), this.getResources().getString(R.string.proceed), this.getResources().getString(R.string.cancel));
            }
            else{
                // With no level-2 issue found, the copy starts at once, just as if the warning had
                // been accepted.
                this.onItemAdded(DialogType.UNSAFE_DATA_WARNING);
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtCopy:
                Intent copyIssueIntent = new Intent(this, SelectReportTabActivity.class);
                // Passes the selection size to the picker. This needs selectedIssueIds to be
                // non-null, i.e. the extra was present.
                copyIssueIntent.putExtra("numberOfIssues", selectedIssueIds.size());
                // A tapped report is returned at once, as for the move sheet.
                copyIssueIntent.putExtra("INTENT_EXTRA_QUICK_SELECTION", true);
                this.startActivityForResult(copyIssueIntent, 1);
                break;

            case R.id.txtCancel:
                this.setResult(Activity.RESULT_CANCELED, this.resultIntent);
                this.finish();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.copy_action_sheet);

        copyView = (TextView)findViewById(R.id.txtCopy);
        cancelView = (TextView)findViewById(R.id.txtCancel);

        copyView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        this.resultIntent = getIntent();
        if (this.resultIntent.hasExtra("selectedIssueIdList")) {
            this.selectedIssueIds = resultIntent.getExtras().getStringArrayList("selectedIssueIdList");
        }
        if (this.resultIntent.hasExtra("correspondingReportIdList")) {
            ArrayList correspondingReportIds = resultIntent.getExtras().getStringArrayList("correspondingReportIdList");
        }
        if (this.resultIntent.hasExtra("strOwnerId")) {
            String strOwnerID = resultIntent.getExtras().getString("strOwnerId");
        }
    }
}
