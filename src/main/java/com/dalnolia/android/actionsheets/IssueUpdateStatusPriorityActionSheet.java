/*
 * Applies a new priority or a new status to a batch of selected issues. Each button opens a
 * chooser activity under its own request code: 999 for priority and 9999 for status. The chosen
 * value is stored in priority or status, and the ids are scanned by containsUnsafeData. A warning
 * dialog or the matching update method follows, with index 0 marking the priority path and 1 the
 * status path in both the warning listener and the update observer. Each update method runs an
 * IssueBatchRepository over the ids and observes its resultLive.
 */
package com.dalnolia.android.actionsheets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.soldevan.dalnolia.app.OverWriteStatusActivity;
import com.soldevan.dalnolia.app.PriorityActivity;
import com.soldevan.dalnolia.app.R;

import app.ui.ProgressFragment;

import java.util.ArrayList;

import app.issue2.IssueBatchRepository;

import app.actions.listeners.IssueUpdateObserver;
import app.actions.listeners.IssueUpdateListener;

import app.database.DatabaseHelper;
import app.database.ConstantsHolderOne;

import dialog.DialogType;

import app.dialog.WarningDialogBuilder;

public class IssueUpdateStatusPriorityActionSheet extends ProgressFragment implements View.OnClickListener {
    /**
     * Equals the value of Activity.RESULT_CANCELED (0); onActivityResult treats any other result
     * code as a choice.
     */
    public static final int NONE = 0;
    public Intent intent;
    /**
     * Raw list from selectedIssueIdList; its elements are cast to String, and while it is null
     * both update methods do nothing.
     */
    public ArrayList selectedIssueIds;
    public String status, priority;

    /**
     * Returns 2 as soon as one id has data type 2, and 0 otherwise, including for a null or empty
     * list; ids with types 0, 2, 2 return 2 after two lookups.
     */
    public final int containsUnsafeData() {
        if (selectedIssueIds != null) {
            for (Object id : selectedIssueIds) {
                int dataType = ConstantsHolderOne.EMPTY.getDataType((String) id);
                if (dataType == 2) {
                    return dataType;
                }
            }
        }
        return 0;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && resultCode != NONE) {
            // Stored in the field so updatePriority can read it whether it runs now or after the
            // warning.
            priority = data.getStringExtra("COMMON_KEY_FOR_ACTIVITY_RESULT");
            // On 2 the warning decides, with an IssueUpdateListener given 0 for the priority path.
            if (containsUnsafeData() == 2) {
                (new WarningDialogBuilder(this, 23)).show(new IssueUpdateListener(this, 0), DialogType.UNSAFE_DATA_WARNING, getResources().getString(R.string.warning), getResources().getString(R.string.bad_data_warning_message), getResources().getString(R.string.proceed), getResources().getString(R.string.cancel));
            } else {
                updatePriority();
            }
        } else if (requestCode == 9999 && resultCode != NONE) {
            // Stored in the field so updateStatus can read it after the warning as well; the
            // warning listener here is given 1.
            status = data.getStringExtra("OVERWRITESELECTION");
            if (containsUnsafeData() == 2) {
                (new WarningDialogBuilder(IssueUpdateStatusPriorityActionSheet.this, 23)).show(new IssueUpdateListener(IssueUpdateStatusPriorityActionSheet.this, 1), DialogType.UNSAFE_DATA_WARNING, getResources().getString(R.string.warning), getResources().getString(R.string.bad_data_warning_message), getResources().getString(R.string.proceed), getResources().getString(R.string.cancel));
            } else {
                updateStatus();
            }
        }
    }

    /**
     * Does nothing, and shows no progress, unless there is at least one id and priority is
     * non-empty.
     */
    public final void updatePriority() {
        if (selectedIssueIds != null && selectedIssueIds.size() > 0 && !TextUtils.isEmpty(priority)) {
            showProgress();
            // Built with 1 here and with 2 in updateStatus; apart from that and the observer
            // index, both methods run the same steps.
            IssueBatchRepository batchRepository = new IssueBatchRepository(DatabaseHelper.getInstance().getDatabase(), 1);
            batchRepository.applyBatchUpdate(priority, selectedIssueIds);
            // Observed after applyBatchUpdate; LiveData still delivers its latest value to a newly
            // active observer, so a result set earlier is not lost.
            batchRepository.resultLive.observe(this, new IssueUpdateObserver(this, 0));
        }
    }

    public final void updateStatus() {
        // Same guard as updatePriority, applied to status.
        if (selectedIssueIds != null && selectedIssueIds.size() > 0 && !TextUtils.isEmpty(status)) {
            showProgress();
            IssueBatchRepository batchRepository = new IssueBatchRepository(DatabaseHelper.getInstance().getDatabase(), 2);
            batchRepository.applyBatchUpdate(status, selectedIssueIds);
            batchRepository.resultLive.observe(this, new IssueUpdateObserver(this, 1));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txtCancel:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;

            // Status and priority use distinct request codes, 9999 and 999, so onActivityResult
            // can tell which field to fill.
            case R.id.txtStatus:
                Intent statusIntent = new Intent(IssueUpdateStatusPriorityActionSheet.this, OverWriteStatusActivity.class);
                IssueUpdateStatusPriorityActionSheet.this.startActivityForResult(statusIntent, 9999);
                break;

            case R.id.txtPriority:
                Intent priorityIntent = new Intent(IssueUpdateStatusPriorityActionSheet.this, PriorityActivity.class);
                IssueUpdateStatusPriorityActionSheet.this.startActivityForResult(priorityIntent, 999);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_priority_action_sheet);
        TextView statusButton = findViewById(R.id.txtStatus);
        TextView priorityButton = findViewById(R.id.txtPriority);
        TextView cancelButton = findViewById(R.id.txtCancel);
        statusButton.setOnClickListener(this);
        priorityButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        intent = getIntent();
        // Without this extra the list stays null and neither update runs.
        if (intent.hasExtra("selectedIssueIdList")) {
            selectedIssueIds = intent.getExtras().getStringArrayList("selectedIssueIdList");
        }
    }
}
