package com.dalnolia.android.actionsheets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SelectProjectTabHostFragmentActivity;

import issues.navigation.ItemListener;

import app.notify.PushMessageHandler;

import app.ui.ProgressFragment;

import dialog.DialogType;

import java.util.ArrayList;
import java.util.Iterator;

import app.issue2.BatchRunner;

import app.database.DatabaseHelper;
import app.database.ConstantsHolder;
import app.database.ReportHolder;

import app.inject.ColorBlender;

import app.data.reports.ReportCopyCoroutine;

import app.dialog.WarningDialogBuilder;

/**
 * Action sheet that copies the selected reports into a project chosen in
 * SelectProjectTabHostFragmentActivity. It asks for confirmation first when a state check returns
 * 2.
 */
public class ReportCopyActionSheet extends ProgressFragment implements View.OnClickListener, ItemListener {
    public ArrayList selectedReportIds;
    public Intent launchIntent;
    public String targetProjectId;
    public TextView copyView;
    public TextView cancelView;

    /**
     * This method is called by {@link WarningDialogBuilder}. Method is called when user clicks
     * on proceed button.
     */
    @Override
    public final void onItemAdded(DialogType dialogType) {
        // Reached directly from onActivityResult as well as from the warning's proceed button.
        if (dialogType.equals(DialogType.UNSAFE_DATA_WARNING)) {
            // With no selected ids nothing runs and no progress is shown, so the sheet stays open.
            if (selectedReportIds != null && selectedReportIds.size() > 0) {
                showProgress();
                BatchRunner batchWriter = new BatchRunner(DatabaseHelper.getInstance().getDatabase(), 3);
                final MutableLiveData result = new MutableLiveData();
                // the copy runs in the batch runner's scope and posts its outcome to result
                ReportCopyCoroutine copyCoroutine = new ReportCopyCoroutine(
                        selectedReportIds,
                        batchWriter,
                        targetProjectId,
                        result,
                        null
                );
                ColorBlender.launch(batchWriter.scope, null, copyCoroutine, 3);
                // The observer is attached after the launch. LiveData hands a newly active
                // observer its latest value, so a result posted earlier is still delivered.
                result.observe(this, new PushMessageHandler(25, this));
            }
        }
    }

    /**
     * This method is called by {@link WarningDialogBuilder}. Method is called when user clicks
     * on cancel button.
     */
    @Override
    public final void onItemRemoved(DialogType dialogType) {
        // Dismissing the warning returns RESULT_CANCELED to the caller.
        setResult(Activity.RESULT_CANCELED, launchIntent);
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result code other than RESULT_CANCELED counts as a pick.
        if (requestCode == 0 && resultCode != Activity.RESULT_CANCELED) {
            targetProjectId = intent.getStringExtra("PROJECT");
            /**
             * if target project is in Bad state,
             * or if any one of selected Reports is in bad state,
             * show user a warning and wait for his confirmation
             * If user rejects we will discard copying the reports
             * If user accepts then we will just copy all reports to target project
             * even though some of them are not in good state.
             */
            int targetProjectState = 0;
            // Without a target id the project check is skipped and the state starts at 0.
            if (targetProjectId != null) {
                targetProjectState = ConstantsHolder.helper.getProjectState(targetProjectId);
            }
            if (targetProjectState != 2) {
                if (selectedReportIds != null) {
                    // The same variable is reused. The loop stops at the first report whose state
                    // is 2; otherwise it holds the last report's state. For example, states 1, 2,
                    // 0 stop at 2, and states 1, 0 end at 0.
                    Iterator ri = selectedReportIds.iterator();
                    while (ri.hasNext()) {
                        String reportId = (String) ri.next();
                        targetProjectState = ReportHolder.dao.getReportState(reportId);
                        if (targetProjectState != 2) continue;
                        else {
                            break;
                        }
                    }
                }
            }
            // Any state other than 2 copies at once without asking.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtCopy:
                Intent intent = new Intent(this, SelectProjectTabHostFragmentActivity.class);
                // Request code 0 must match the check in onActivityResult.
                startActivityForResult(intent, 0);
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
        setContentView(R.layout.copy_action_sheet);

        copyView = (TextView) findViewById(R.id.txtCopy);
        cancelView = (TextView) findViewById(R.id.txtCancel);

        copyView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        launchIntent = getIntent();

        if (launchIntent.hasExtra("selectedReportIdList")) {
            selectedReportIds = launchIntent.getExtras().getStringArrayList("selectedReportIdList");
        }
    }
}
