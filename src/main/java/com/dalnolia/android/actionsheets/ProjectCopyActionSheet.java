/*
 * Copies a batch of selected projects, with a warning step when needed. The copy button scans the
 * ids with ConstantsHolder's dirty flag. If any flag is 2, a warning dialog is shown with this
 * sheet as its ItemListener; otherwise onItemAdded is called directly with UNSAFE_DATA_WARNING.
 * onItemAdded runs a BatchRunner built with 1 over the ids and observes its LiveData through a
 * PushMessageHandler given 23.
 */
package com.dalnolia.android.actionsheets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.soldevan.dalnolia.app.R;

import issues.navigation.ItemListener;

import app.notify.PushMessageHandler;

import app.ui.ProgressFragment;

import dialog.DialogType;

import java.util.ArrayList;

import app.issue2.BatchRunner;

import app.database.DatabaseHelper;
import app.database.ConstantsHolder;

import app.dialog.WarningDialogBuilder;

public class ProjectCopyActionSheet extends ProgressFragment implements View.OnClickListener, ItemListener {
    public Intent intent;
    public TextView copyButton, cancelButton;
    /**
     * Raw list from selectedProjectIdList; when it is null or empty, the copy does nothing.
     */
    public ArrayList selectedProjectIds;

    @Override
    public final void onItemAdded(DialogType dialogType) {
        // Only UNSAFE_DATA_WARNING with a non-empty list starts the copy; other types and empty
        // selections return and leave the sheet open.
        if (dialogType.equals(DialogType.UNSAFE_DATA_WARNING) && selectedProjectIds != null && selectedProjectIds.size() > 0) {
            showProgress();
            final BatchRunner batchRunner = new BatchRunner(DatabaseHelper.getInstance().getDatabase(), 1);
            LiveData<Integer> liveData = batchRunner.dispatch(selectedProjectIds);
            // The observer is bound to this sheet's lifecycle, and the handler receives the sheet
            // itself.
            liveData.observe(this, new PushMessageHandler(23, this));
        }
    }

    @Override
    public final void onItemRemoved(DialogType dialogType) {
        // Declining the warning closes the sheet with RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txtCancel:
                // Cancel returns RESULT_CANCELED with the original intent.
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
                break;

            case R.id.txtCopy:
                int containsUnsafeData = 0;
                if (selectedProjectIds != null) {
                    for (Object id : selectedProjectIds) {
                        // The variable ends up as the last scanned flag unless a 2 stops the loop,
                        // and only the value 2 matters afterwards: flags 1 then 0 leave 0 and skip
                        // the warning.
                        containsUnsafeData = ConstantsHolder.helper.getDirtyFlag((String) id);
                        if (containsUnsafeData == 2) {
                            break;
                        }
                    }
                }
                if (containsUnsafeData == 2) {
                    (new WarningDialogBuilder(this, 23)).show(this, DialogType.UNSAFE_DATA_WARNING, getResources().getString(R.string.warning), getResources().getString(R.string.bad_data_warning_message), getResources().getString(R.string.proceed), getResources().getString(R.string.cancel));
                } else {
                    onItemAdded(DialogType.UNSAFE_DATA_WARNING);
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.copy_action_sheet);
        this.copyButton = findViewById(R.id.txtCopy);
        this.cancelButton = findViewById(R.id.txtCancel);
        this.copyButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.intent = getIntent();
        if (intent.hasExtra("selectedProjectIdList")) {
            selectedProjectIds = intent.getExtras().getStringArrayList("selectedProjectIdList");
        }
    }
}
