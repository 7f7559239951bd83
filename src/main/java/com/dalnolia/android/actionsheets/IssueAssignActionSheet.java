/*
 * Lets the user pick a person to assign to one or more selected issues. onCreate reads the
 * selected issue ids and a same-project flag from the launching intent. When the flag is set, it
 * loads the first issue to get the project id. A tap on "select user" starts
 * SelectGroupForIssueActivity with request code 9999. It passes either that project id or a
 * multi-project error message. onActivityResult takes the first returned user and asks for
 * confirmation before the assignment handler runs. An IssueRepository observed in onCreate
 * delivers its results to an ActionDispatcher.
 */
package com.dalnolia.android.actionsheets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.issue.IssueHelper;
import app.issue2.IssueRepository;
import app.database.DatabaseHelper;
import app.ui.ActionDispatcher;
import app.ui.ContactPermissionActivity;
import app.ui.DialogButtonListener;
import app.ui.DialogClickHandler;

import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SelectGroupForIssueActivity;
import com.dalnolia.android.data.UserData;

import java.util.ArrayList;

public class IssueAssignActionSheet extends ContactPermissionActivity implements View.OnClickListener {

    public Intent resultIntent;
    public ArrayList selectedIssueIds;
    public String projectId;
    public IssueRepository viewModel;

    /**
     * Overwritten in onCreate from the intent, where a missing extra yields false.
     */
    public boolean isSameProject = true;

    public final static int DEFAULT_FLAG = 0;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9999 is the code used when the picker is started in onClick, so only results from that
        // picker are handled.
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            ArrayList<UserData> users = data.getParcelableArrayListExtra("USER_INTENT_EXTRA");
            if (users != null && users.size() > 0) {
                // Only the first returned user is used. Any further entries in the list are
                // ignored.
                UserData user = users.get(0);
                // Ask for confirmation before assigning
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(null)
                        .setMessage(getString(R.string.issue_assignee_confirm_dialog_message))
                        .setPositiveButton(getString(R.string.assign), new DialogClickHandler(this, user, 2))
                        .setNegativeButton(getString(R.string.cancel), new DialogButtonListener(9));

                AlertDialog alert = dialog.create();
                alert.show();
            }
        }
    }

    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.txtCancel:
                this.setResult(Activity.RESULT_CANCELED, this.resultIntent);
                this.finish();
                break;

            case R.id.txtSelectUser:
                Intent intent = new Intent(this, SelectGroupForIssueActivity.class);
                // The picker gets a project id only when all issues share one project. Otherwise
                // it gets the string resource id of the error message, passed as an int extra.
                if (isSameProject) {
                    intent.putExtra("PROJECT_ID_INTENT_EXTRA", projectId);
                } else {
                    intent.putExtra("MULTI_PROJECT_SELECTION_ERROR_MSG", R.string.issue_different_project);
                }
                startActivityForResult(intent, 9999);
                break;
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.issue_assign_action_sheet);

        TextView selectUserView = (TextView) findViewById(R.id.txtSelectUser);
        TextView cancelView = (TextView) findViewById(R.id.txtCancel);

        selectUserView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        this.resultIntent = getIntent();
        if (this.resultIntent.hasExtra("selectedIssueIdList")) {
            this.selectedIssueIds = resultIntent.getExtras().getStringArrayList("selectedIssueIdList");
        }

        isSameProject = getIntent().getBooleanExtra("IS_REPORT_FROM_SAME_PROJECT_INTENT_EXTRA", false);
        if (isSameProject) {
            // The project id is read from the record loaded for the first selected issue. This
            // relies on selectedIssueIds having been filled from the extra above.
            projectId = IssueHelper.loadIssueWithUser((String) selectedIssueIds.get(0)).comment;
        }

        viewModel = new IssueRepository(DatabaseHelper.getInstance().getDatabase());
        // Observing with this activity as lifecycle owner ties delivery of results to the
        // activity's lifecycle.
        viewModel.result.observe(this, new ActionDispatcher(27, this));
    }

}
