/*
 * Deletes the selected issues in a batch after the user confirms. onCreate reads the issue ids
 * from the "selectedIssueIdList" extra of the launching intent. A tap on delete shows progress and
 * hands the ids to a BatchRunner. The runner's returned live data is observed by a
 * PushMessageHandler with this sheet as lifecycle owner. Cancel returns the launching intent as a
 * RESULT_CANCELED result and closes.
 */
package com.dalnolia.android.actionsheets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.database.DatabaseHelper;
import app.issue2.BatchRunner;
import app.notify.PushMessageHandler;
import app.ui.ProgressFragment;

import com.soldevan.dalnolia.app.R;

import java.util.ArrayList;

public class IssueDeleteActionSheet extends ProgressFragment implements View.OnClickListener {

    public Intent resultIntent;
    public ArrayList selectedIssueIds;

    public TextView deleteView;
    public TextView cancelView;

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtDelete:
                // A null or empty selection makes the delete tap do nothing, and the sheet stays
                // open.
                if (selectedIssueIds != null && selectedIssueIds.size() > 0) {
                    showProgress();
                    // The sheet does not finish here. Closing it is left to the observer that
                    // receives the batch result.
                    new BatchRunner(DatabaseHelper.getInstance().getDatabase(), 0)
                            .dispatch(selectedIssueIds)
                            .observe(this, new PushMessageHandler(22, this));
                }
                break;
            case R.id.txtCancel:
                this.setResult(Activity.RESULT_CANCELED, this.resultIntent);
                this.finish();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.delete_action_sheet);

        deleteView = (TextView)findViewById(R.id.txtDelete);
        cancelView = (TextView)findViewById(R.id.txtCancel);

        deleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // Reusing the launching intent as the result hands the caller its own extras back
        // unchanged.
        this.resultIntent = getIntent();
        if (this.resultIntent.hasExtra("selectedIssueIdList")) {
            this.selectedIssueIds = resultIntent.getExtras().getStringArrayList("selectedIssueIdList");
        }
    }
}
