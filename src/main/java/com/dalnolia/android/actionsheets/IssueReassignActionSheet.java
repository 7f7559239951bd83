/*
 * Lets the current user reassign one issue to another user. onCreate loads the issue named by
 * ISSUE_ID_INTENT_EXTRA and looks up the current user's role for its report. That role, together
 * with whether the user identified or is fixing the issue, decides which of two group-picker
 * screens the select-user button opens, or whether it opens none. The first user the picker
 * returns is shown in a confirmation dialog whose reassign button hands that user to a
 * DialogClickHandler, while the repository result is observed from onCreate.
 */
package com.dalnolia.android.actionsheets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SelectGroupForIssueActivity;
import com.soldevan.dalnolia.app.SelectGroupForIssueReassignActivity;
import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.UserData;

import app.ui.ActionDispatcher;
import app.ui.DialogClickHandler;
import app.ui.DialogButtonListener;
import app.ui.ProgressFragment;

import java.util.ArrayList;

import app.issue2.IssueRepository;

import app.database.DatabaseHelper;
import app.database.ProjectReportIssueUserSchema;
import app.database.RoleHolder;

import app.issue.IssueHelper;

public class IssueReassignActionSheet extends ProgressFragment implements View.OnClickListener {
    public static final int NONE = 0;
    public IssueRepository viewModel;
    public Issue issue;
    /**
     * Defaults to 3 until onCreate replaces it with the looked-up role id; onClick compares it
     * against 3 and 4.
     */
    public int assigneeRole = 3;
    public String currentUserId;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // Only the first user in the returned list is used; a null or empty list shows no
            // dialog.
            ArrayList<UserData> selection = data.getParcelableArrayListExtra("USER_INTENT_EXTRA");
            if (selection != null && selection.size() > 0) {
                UserData selectedUser = selection.get(0);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                // The reassign button gets this sheet and the chosen user through a
                // DialogClickHandler given 3; cancel goes to a DialogButtonListener given 10.
                alertDialogBuilder.setTitle(null).setMessage(getString(R.string.issue_reassign_confirm_dialog_message)).setPositiveButton(getString(R.string.reassign), new DialogClickHandler(this, selectedUser, 3)).setNegativeButton(getString(R.string.cancel), new DialogButtonListener(10));
                AlertDialog dialog = alertDialogBuilder.create();
                dialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txtCancel:
                // Cancel returns RESULT_CANCELED with no data.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;

            case R.id.txtSelectUser:
                // Roles below 3, or role 4 when the current user identified the issue (case
                // ignored), open SelectGroupForIssueActivity; role 4 with identifiedBy "Ab" and
                // current user "ab" takes this branch.
                if (assigneeRole < 3 || (assigneeRole == 4 && issue.identifiedBy.equalsIgnoreCase(currentUserId))) {

                    Intent userPickerIntent = new Intent(IssueReassignActionSheet.this, SelectGroupForIssueActivity.class);
                    // Both pickers receive the same extras: issue.comment under
                    // PROJECT_ID_INTENT_EXTRA, and issue.fixedBy both alone and as a one-element
                    // list; both reply under request 1000.
                    userPickerIntent.putExtra("PROJECT_ID_INTENT_EXTRA", issue.comment);
                    userPickerIntent.putExtra("USER_ID_INTENT_EXTRA", issue.fixedBy);
                    ArrayList<String> userIds = new ArrayList<String>(1);
                    userIds.add(issue.fixedBy);
                    userPickerIntent.putExtra("USER_INTENT_EXTRA", userIds);
                    IssueReassignActionSheet.this.startActivityForResult(userPickerIntent, 1000);
                } else if ((assigneeRole == 3 && !TextUtils.isEmpty(issue.fixedBy) && issue.fixedBy.equalsIgnoreCase(currentUserId)) || (assigneeRole == 4 && !issue.identifiedBy.equalsIgnoreCase(currentUserId))) {

                    // Role 3 qualifies only when the user is the non-empty fixedBy, and role 4
                    // only when someone else identified the issue; role 3 with another fixer, or a
                    // role above 4, matches neither branch and the tap does nothing.
                    Intent userPickerIntent = new Intent(IssueReassignActionSheet.this, SelectGroupForIssueReassignActivity.class);
                    userPickerIntent.putExtra("PROJECT_ID_INTENT_EXTRA", issue.comment);
                    userPickerIntent.putExtra("USER_ID_INTENT_EXTRA", issue.fixedBy);
                    ArrayList<String> userIds = new ArrayList<>(1);
                    userIds.add(issue.fixedBy);
                    userPickerIntent.putExtra("USER_INTENT_EXTRA", userIds);
                    IssueReassignActionSheet.this.startActivityForResult(userPickerIntent, 1000);
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.issue_reassign_action_sheet);
        TextView selectUserButton = findViewById(R.id.txtSelectUser);
        TextView cancelButton = findViewById(R.id.txtCancel);
        selectUserButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        String issueId = getIntent().getStringExtra("ISSUE_ID_INTENT_EXTRA");
        // onClick reads this issue, and its reportPkId scopes the role lookup below.
        issue = IssueHelper.loadIssueDetails(issueId);
        currentUserId = RoleHolder.dao.getCurrentRole().userId;
        // The role is looked up for the current user, scoped by issue.reportPkId and "report".
        assigneeRole = ProjectReportIssueUserSchema.getInstance().findUserRoleId(currentUserId, issue.reportPkId, "report");
        // The repository's result is observed for this activity's lifecycle through an
        // ActionDispatcher given 29 and this sheet.
        viewModel = new IssueRepository(DatabaseHelper.getInstance().getDatabase());
        viewModel.result.observe(IssueReassignActionSheet.this, new ActionDispatcher(29, this));
    }
}
