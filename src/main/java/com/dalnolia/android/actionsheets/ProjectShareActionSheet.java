/*
 * Lets the user pick people to share the selected projects with, and confirms before sharing.
 * onCreate reads the project ids from the launch intent, wires the two text buttons, and starts
 * observing the repository's resultLive for this activity's lifecycle. "Select users" opens
 * SelectGroupActivity with request code 999. When that screen returns RESULT_OK, onActivityResult
 * shows a confirmation dialog whose share button carries the picked users. Cancel finishes at once
 * with result code 0.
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

import java.util.ArrayList;

public class ProjectShareActionSheet extends ContactPermissionActivity implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    public final static int RESULT_NONE = 0;
    /**
     * Raw list that is set only when the launch intent has "selectedProjectIdList". Otherwise it
     * stays null, and onClick guards against that.
     */
    public ArrayList selectedProjectIds;
    public Intent launchIntent;
    public IssueBatchRepository repository;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_share_action_sheet);

        TextView txtSelectUsers = (TextView) findViewById(R.id.txtSelectUsers);
        TextView txtCancel = (TextView) findViewById(R.id.txtCancel);

        txtSelectUsers.setOnClickListener(this);
        txtCancel.setOnClickListener(this);

        launchIntent = getIntent();
        if (launchIntent.hasExtra("selectedProjectIdList")) {
            selectedProjectIds = launchIntent.getExtras().getStringArrayList("selectedProjectIdList");
        }

        DatabaseHelper dbHelper = DatabaseHelper.getInstance();
        repository = new IssueBatchRepository(dbHelper.getDatabase(), 4);
        // Bound to this activity as LifecycleOwner, so delivery stops when the activity is
        // destroyed.
        repository.resultLive.observe(this, new SheetResultObserver(0, this));
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txtSelectUsers:
                Intent intent = new Intent(ProjectShareActionSheet.this, SelectGroupActivity.class);
                // A project id is sent only for exactly one selection. For example, ["p1"] sends
                // "p1", while null, an empty list, or two ids send the multi-select message
                // resource id instead.
                if (selectedProjectIds != null && selectedProjectIds.size() == 1) {
                    intent.putExtra("PROJECT_ID_INTENT_EXTRA", (String) selectedProjectIds.get(0));
                } else {
                    intent.putExtra("MULTI_PROJECT_SELECTION_ERROR_MSG", R.string.project_multi_select);
                }
                // Must match the 999 checked in onActivityResult.
                startActivityForResult(intent, 999);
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

        if (requestCode == 999) {
            // Any other result code shows nothing and leaves the sheet open.
            if (resultCode == RESULT_OK) {

                // Reads the data intent without a null check, so a RESULT_OK reply is expected to
                // carry one.
                ArrayList selectedUsers = intent.getParcelableArrayListExtra("USER_INTENT_EXTRA");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle(null).setMessage(getString(R.string.coadmin_confirm_dialog_message)).
                        setPositiveButton(getString(R.string.share), new DialogClickHandler(this, selectedUsers, 4)).
                        setNegativeButton(getString(R.string.cancel), new DialogButtonListener(11));

                builder.create().show();
            }
        }
    }
}
