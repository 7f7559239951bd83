/*
 * Deletes a batch of selected projects with no warning step. The delete button shows progress and
 * runs a BatchRunner built with 2 over the ids from selectedProjectIdList. It observes the
 * runner's LiveData through a PushMessageHandler given 24, and cancel closes with RESULT_CANCELED.
 */
package com.dalnolia.android.actionsheets;

import android.app.Activity;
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

public class ProjectDeleteActionSheet extends ProgressFragment implements View.OnClickListener {
    public Intent intent;
    public TextView deleteButton, cancelButton;
    public ArrayList selectedProjectIds;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txtCancel:
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
                break;

            case R.id.txtDelete:
                // Without the selectedProjectIdList extra, or with an empty list, the tap does
                // nothing and the sheet stays open.
                if (selectedProjectIds != null && selectedProjectIds.size() > 0) {
                    showProgress();
                    final BatchRunner batchRunner = new BatchRunner(DatabaseHelper.getInstance().getDatabase(), 2);
                    LiveData<Integer> liveData = batchRunner.dispatch(selectedProjectIds);
                    // The observation is bound to this sheet's lifecycle, and the handler given 24
                    // receives the result.
                    liveData.observe(this, new PushMessageHandler(24, this));
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_action_sheet);
        this.deleteButton = findViewById(R.id.txtDelete);
        this.cancelButton = findViewById(R.id.txtCancel);
        this.deleteButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.intent = getIntent();
        if (intent.hasExtra("selectedProjectIdList")) {
            selectedProjectIds = intent.getExtras().getStringArrayList("selectedProjectIdList");
        }
    }
}
