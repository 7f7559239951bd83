/*
 * Touch listener for the trailing icon on two issue-form fields: type 0 handles the assignee field
 * and any other type handles the group field. A touch counts only on ACTION_UP (action 1) at or to
 * the right of where the field's right compound drawable begins. Anything else returns false, so
 * the field handles the touch as usual. Accepted touches read and clear values in the activity's
 * issue view model, then call notifyPropertyChanged so bound views refresh.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import app.issueform.IssueFormViewModel;
import app.util.AppUtils;
import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SelectGroupForIssueActivity;
import com.dalnolia.android.data.Issue;

import java.util.Arrays;

public final class IssueFieldTouchListener implements View.OnTouchListener {

    public final int type;
    public final CreateIssueBaseActivity activity;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                CreateIssueBaseActivity createIssueBaseActivity = this.activity;
                // Index 2 of getCompoundDrawables is the right drawable, which must be set. For
                // example, a field whose right edge is at 700 with a 48-wide icon accepts raw x
                // values from 652 upward.
                if (motionEvent.getAction() != 1 || motionEvent.getRawX() < ((float) (createIssueBaseActivity.getBinding().assigneeField.getRight() - createIssueBaseActivity.getBinding().assigneeField.getCompoundDrawables()[2].getBounds().width()))) {
                    return false;
                }
                // When an assignee is set, the tap clears the assignee and restores the add icon.
                if (!android.text.TextUtils.isEmpty(createIssueBaseActivity.getIssueViewModel().issueUiModel.issue.fixedBy)) {
                    createIssueBaseActivity.getBinding().assigneeField.setFocusable(true);
                    createIssueBaseActivity.getBinding().assigneeField.setFocusableInTouchMode(true);
                    IssueFormViewModel viewModel = createIssueBaseActivity.getIssueViewModel().issueUiModel;
                    Issue issue = viewModel.issue;
                    issue.assignmentStatus = "NA";
                    issue.fixedBy = "";
                    issue.assignee = "";
                    viewModel.assigneeName = "";
                    viewModel.notifyPropertyChanged(1);
                    createIssueBaseActivity.getBinding().assigneeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add_new, 0);
                    return true;
                } else if (createIssueBaseActivity.getBinding().assigneeField.getText() != null && String.valueOf(createIssueBaseActivity.getBinding().assigneeField.getText()).length() > 0) {
                    if (createIssueBaseActivity.checkAssignee()) {
                        createIssueBaseActivity.applyAssignee();
                    }
                    return true;
                } else {
                    String[] strArr = createIssueBaseActivity.contactsPermissions;
                    // With no typed text, the contacts permission decides the outcome. If granted,
                    // the group picker opens with request code 3 and the issue's comment value as
                    // the project id extra. If a rationale is due, a dialog offers a retry.
                    // Otherwise the permission is requested with the activity's reserved request
                    // code.
                    if (AppUtils.hasPermissions(createIssueBaseActivity, (String[]) Arrays.copyOf(strArr, strArr.length))) {
                        Intent intent = new Intent(createIssueBaseActivity, SelectGroupForIssueActivity.class);
                        String str = createIssueBaseActivity.getIssueViewModel().issueUiModel.issue.comment;
                        intent.putExtra("PROJECT_ID_INTENT_EXTRA", str);
                        createIssueBaseActivity.startActivityForResult(intent, 3);
                        return true;
                    }
                    String[] strArr2 = createIssueBaseActivity.contactsPermissions;
                    if (AppUtils.shouldShowRationale(createIssueBaseActivity, (String[]) Arrays.copyOf(strArr2, strArr2.length))) {
                        new AlertDialog.Builder(createIssueBaseActivity).setTitle(R.string.permission_required_title).setMessage(R.string.contact_permission_msg).setPositiveButton(R.string.ok, new PermissionRetryListener(createIssueBaseActivity, 1)).setNegativeButton(R.string.cancel, new DialogButtonListener(1)).create().show();
                        return true;
                    }
                    String[] strArr3 = createIssueBaseActivity.contactsPermissions;
                    createIssueBaseActivity.requestPermissions(strArr3, createIssueBaseActivity.requestCodeReserved);
                    return true;
                }
            default:
                CreateIssueBaseActivity createIssueBaseActivity2 = this.activity;
                // The group icon acts only when a group name is set; an empty name lets the touch
                // fall through.
                if (motionEvent.getAction() != 1 || motionEvent.getRawX() < ((float) (createIssueBaseActivity2.getBinding().groupField.getRight() - createIssueBaseActivity2.getBinding().groupField.getCompoundDrawables()[2].getBounds().width())) || createIssueBaseActivity2.getIssueViewModel().issueUiModel.groupName.length() <= 0) {
                    return false;
                }
                IssueFormViewModel viewModel2 = createIssueBaseActivity2.getIssueViewModel().issueUiModel;
                // Clearing the group also empties the issue's reportedBy value, keeping it in step
                // with groupName.
                viewModel2.issue.reportedBy = "";
                viewModel2.groupName = "";
                viewModel2.notifyPropertyChanged(4);
                return true;
        }
    }

    public IssueFieldTouchListener(CreateIssueBaseActivity createIssueBaseActivity, int i) {
        this.type = i;
        this.activity = createIssueBaseActivity;
    }
}
