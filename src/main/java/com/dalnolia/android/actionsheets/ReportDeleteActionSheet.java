/*
 * Deletes the reports whose ids arrive in the launch intent. onCreate reads "selectedReportIdList"
 * and wires the delete and cancel buttons. Delete shows progress, dispatches the ids through a
 * BatchRunner, and observes the LiveData it returns with a PushMessageHandler. Cancel finishes
 * with RESULT_CANCELED.
 */
package com.dalnolia.android.actionsheets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.soldevan.dalnolia.app.R;

import app.notify.PushMessageHandler;

import app.ui.ProgressFragment;

import java.util.ArrayList;

import app.issue2.BatchRunner;

import app.database.DatabaseHelper;

public class ReportDeleteActionSheet extends ProgressFragment implements View.OnClickListener {

    public ArrayList selectedReportIds;
    public Intent launchIntent;
    public TextView deleteView;
    public TextView cancelView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtDelete:
                // With a null or empty id list the tap does nothing and the sheet stays open with
                // no progress shown.
                if (selectedReportIds != null && selectedReportIds.size() > 0) {
                    showProgress();
                    BatchRunner batchWriter = new BatchRunner(DatabaseHelper.getInstance().getDatabase(), 4);
                    // The sheet does not finish here. What follows is left to the observer
                    // registered on this result for this activity's lifecycle.
                    final LiveData result = batchWriter.dispatch(selectedReportIds);
                    result.observe(this, new PushMessageHandler(26, this));
                }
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
        setContentView(R.layout.delete_action_sheet);

        deleteView = (TextView) findViewById(R.id.txtDelete);
        cancelView = (TextView) findViewById(R.id.txtCancel);

        deleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        launchIntent = getIntent();

        if (launchIntent.hasExtra("selectedReportIdList")) {
            selectedReportIds = launchIntent.getExtras().getStringArrayList("selectedReportIdList");
        }
    }
}
