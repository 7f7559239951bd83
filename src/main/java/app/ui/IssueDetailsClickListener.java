/*
 * Handles the clicks of a NewIssueDetailsActivity's buttons, with the int given at construction
 * picking the action. The actions are: open the status sheet, reassign the issue, open comments,
 * show the edit/duplicate sheet, collapse the photo bar, load the next or previous issue, close
 * the screen, or open the linked drawing. Every branch reads what it needs from the owner at click
 * time: the binding's issue, the current user id, the permission list, request codes and the
 * drawing id. So it acts on the issue shown when clicked, not when the listener was built. Any
 * variant outside 0 to 7 falls to the drawing branch.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import app.binding.BindingAdapters;
import app.database.ProjectReportIssueUserSchema;
import app.databinding.ActionsBindingBase;
import app.databinding.ListItemBaseBinding;
import app.fetch.IssueDetailViewModel;
import app.fetch.LoadNextIssueTask;
import app.fetch.LoadPreviousIssueTask;
import app.util.StringUtil;
import app.util.AppUtils;
import com.soldevan.dalnolia.app.IssueDetailsCommentsFragment;
import com.soldevan.dalnolia.app.NewIssueDetailsActivity;
import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SelectGroupForIssueActivity;
import com.soldevan.dalnolia.app.SelectGroupForIssueReassignActivity;
import com.soldevan.dalnolia.app.ViewPDFDrawingActivity;
import com.dalnolia.android.data.Issue;

import java.util.ArrayList;
import java.util.Arrays;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.inject.ColorBlender;

public final class IssueDetailsClickListener implements View.OnClickListener {
    /**
     * Fixed for the life of the listener; selects the branch taken in onClick.
     */
    public final int variant;
    public final NewIssueDetailsActivity owner;

    public IssueDetailsClickListener(NewIssueDetailsActivity newIssueDetailsActivity, int i2) {
        this.variant = i2;
        this.owner = newIssueDetailsActivity;
    }

    @Override
    public final void onClick(View it) {
        switch (variant) {
            case 0: {
                String str2;
                NewIssueDetailsActivity activity = this.owner;
                IssueStatusFragment bottomSheetFragment = new IssueStatusFragment();
                Bundle bundle = new Bundle();
                Issue issue = activity.getBinding().issue;
                // "STATUS" carries issueStatus, or "" when the issue or that field is null.
                bundle.putString("STATUS", (issue == null || (str2 = issue.issueStatus) == null) ? "" : str2);
                Issue issue2 = activity.getBinding().issue;
                // roleId is null when no issue is bound, which makes the flag below false.
                Integer roleId = issue2 != null ? issue2.roleId : null;
                // True when roleId is below 3, e.g. 2 gives true and 3 gives false.
                bundle.putBoolean("IS_OWNER_OR_CO_ADMIN", roleId != null && roleId.intValue() < 3);
                bottomSheetFragment.setArguments(bundle);
                bottomSheetFragment.show(activity.getSupportFragmentManager(), bottomSheetFragment.getTag());
                return;
            }
            case 1: {
                NewIssueDetailsActivity owner = this.owner;
                String[] strArr = owner.contactPermissions;
                // Without the contact permissions this click only shows the rationale dialog or
                // the system request and returns, so the reassign action needs another click once
                // they are granted.
                if (!AppUtils.hasPermissions(owner, Arrays.copyOf(strArr, strArr.length))) {
                    if (AppUtils.shouldShowRationale(owner, Arrays.copyOf(strArr, strArr.length))) {
                        AlertDialog create = new AlertDialog.Builder(owner).setTitle(R.string.permission_required_title).setMessage(R.string.contact_permission_msg).setPositiveButton(R.string.ok, new DialogActionListener(2, owner)).setNegativeButton(R.string.cancel, new DialogButtonListener(5)).create();
                        create.show();
                        return;
                    }
                    // The system request uses the owner's REQUEST_CODE_EDIT, so its result comes
                    // back under that code, not the reassign one.
                    owner.requestPermissions(strArr, owner.REQUEST_CODE_EDIT);
                    return;
                }
                Issue issue3 = owner.getBinding().issue;
                // With no issue bound yet the click does nothing.
                if (issue3 != null) {
                    // The role is looked up for the current user on the issue's reportPkId within
                    // the "report" scope.
                    int findUserRoleId = ProjectReportIssueUserSchema.getInstance().findUserRoleId(owner.getCurrentUserId(), issue3.reportPkId, "report");
                    // Both pickers below report back under REQUEST_CODE_REASSIGN, so that code
                    // alone does not tell the activity which picker was opened.
                    int i2 = owner.REQUEST_CODE_REASSIGN;
                    // Roles below 3, or role 4 on an issue the user identified, pick a new group
                    if (findUserRoleId < 3 || (findUserRoleId == 4 && StringUtil.isSameId(issue3.identifiedBy, owner.getCurrentUserId()))) {
                        Intent intent = new Intent(owner, SelectGroupForIssueActivity.class);
                        // The issue's comment field goes out as the project id extra, and fixedBy
                        // goes out both as the user id and as a one-element user list.
                        intent.putExtra("PROJECT_ID_INTENT_EXTRA", issue3.comment);
                        intent.putExtra("USER_ID_INTENT_EXTRA", issue3.fixedBy);
                        ArrayList arrayList = new ArrayList(1);
                        arrayList.add(issue3.fixedBy);
                        intent.putExtra("USER_INTENT_EXTRA", arrayList);
                        owner.startActivityForResult(intent, i2);
                        return;
                    }
                    // Past the first picker, the reassign picker opens in two cases: for role 3
                    // when fixedBy is non-empty and is the current user, or for role 4 when the
                    // current user did not identify the issue. For example, role 3 with fixedBy
                    // set to another user returns here with no action, and so does any role of 5
                    // or above.
                    if ((findUserRoleId != 3 || TextUtils.isEmpty(issue3.fixedBy) || !StringUtil.isSameId(issue3.fixedBy, owner.getCurrentUserId())) && (findUserRoleId != 4 || StringUtil.isSameId(issue3.identifiedBy, owner.getCurrentUserId()))) {
                        return;
                    }
                    Intent intent2 = new Intent(owner, SelectGroupForIssueReassignActivity.class);
                    intent2.putExtra("PROJECT_ID_INTENT_EXTRA", issue3.comment);
                    intent2.putExtra("USER_ID_INTENT_EXTRA", issue3.fixedBy);
                    ArrayList arrayList2 = new ArrayList(1);
                    arrayList2.add(issue3.fixedBy);
                    intent2.putExtra("USER_INTENT_EXTRA", arrayList2);
                    owner.startActivityForResult(intent2, i2);
                    return;
                }
                return;
            }
            case 2: {
                NewIssueDetailsActivity activity = this.owner;
                IssueDetailsCommentsFragment bottomSheetFragment2 = new IssueDetailsCommentsFragment();
                bottomSheetFragment2.show(activity.getSupportFragmentManager(), bottomSheetFragment2.getTag());
                return;
            }
            case 3: {
                NewIssueDetailsActivity activity = this.owner;
                // Issues opened from a project get a sheet holding only the duplicate action
                // (NewIssueActions variant 1). Otherwise the sheet offers edit (variant 2) and
                // duplicate (variant 3).
                if (activity.fromProject) {
                    NewIssueActions action = new NewIssueActions(activity, 1);
                    ViewDataBinding inflate = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.only_duplicate_bottom_sheet, null, false);
                    ListItemBaseBinding binding = (ListItemBaseBinding) inflate;
                    final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
                    bottomSheetDialog.setContentView(binding.getRoot());
                    bottomSheetDialog.setCancelable(true);
                    Window window = bottomSheetDialog.getWindow();
                    // Color 0 is fully transparent, so only the inflated layout's own background
                    // is drawn.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    // Both listeners hold this dialog, so the action and the cancel row act on the
                    // sheet that is showing.
                    binding.messageText.setOnClickListener(new BottomSheetClickListener(action, bottomSheetDialog, 2));
                    binding.titleText.setOnClickListener(new BottomSheetDismissListener(bottomSheetDialog, 2));
                    bottomSheetDialog.show();
                    return;
                }
                NewIssueActions editAction = new NewIssueActions(activity, 2);
                NewIssueActions duplicateAction = new NewIssueActions(activity, 3);
                ViewDataBinding inflate2 = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.issue_edit_duplicate_bottom_sheet, null, false);
                ActionsBindingBase binding2 = (ActionsBindingBase) inflate2;
                BottomSheetDialog bottomSheetDialog2 = new BottomSheetDialog(activity);
                bottomSheetDialog2.setContentView(binding2.getRoot());
                bottomSheetDialog2.setCancelable(true);
                Window window2 = bottomSheetDialog2.getWindow();
                window2.setBackgroundDrawable(new ColorDrawable(0));
                // Each row gets its own NewIssueActions instance plus the dialog; the trailing
                // ints select the listener variants.
                binding2.editText.setOnClickListener(new BottomSheetClickListener(editAction, bottomSheetDialog2, 0));
                binding2.duplicateText.setOnClickListener(new BottomSheetClickListener(duplicateAction, bottomSheetDialog2, 1));
                binding2.cancelText.setOnClickListener(new BottomSheetDismissListener(bottomSheetDialog2, 1));
                bottomSheetDialog2.show();
                return;
            }
            case 4: {
                NewIssueDetailsActivity activity = this.owner;
                // Collapses the photo bar and brings the details back to the top, so they fill the
                // screen.
                activity.getBinding().appBar.setExpanded(false, true);
                activity.getBinding().contentScrolling.nestedScroll.smoothScrollTo(0, 0);
                return;
            }
            case 5: {
                NewIssueDetailsActivity activity = this.owner;
                IssueDetailViewModel viewModel = activity.getViewModel();
                String currentUserId = activity.getCurrentUserId();
                // LoadNextIssueTask is built for the current user and handed over with the view model's
                // scope.
                ColorBlender.launch(BindingAdapters.getViewModelScope(viewModel), null, new LoadNextIssueTask(viewModel, currentUserId, null), 3);
                return;
            }
            case 6: {
                NewIssueDetailsActivity activity = this.owner;
                IssueDetailViewModel viewModel2 = activity.getViewModel();
                String currentUserId2 = activity.getCurrentUserId();
                // Same as the previous case, but with LoadPreviousIssueTask.
                ColorBlender.launch(BindingAdapters.getViewModelScope(viewModel2), null, new LoadPreviousIssueTask(viewModel2, currentUserId2, null), 3);
                return;
            }
            case 7: {
                NewIssueDetailsActivity activity = this.owner;
                // Closes only this activity; no result is set on this path.
                activity.finish();
                return;
            }
            default: {
                NewIssueDetailsActivity activity = this.owner;
                String str3 = activity.drawingId;
                // drawingId is expected to be non-null here; an empty id ends the click with no
                // action, and so does an unbound issue.
                if (!(str3.length() == 0)) {
                    Issue issue4 = activity.getBinding().issue;
                    if (issue4 != null) {
                        Intent intent3 = new Intent(activity, ViewPDFDrawingActivity.class);
                        // The viewer gets hide_menu_option set to true, the drawing id, the
                        // issue's comment as ProjectID and its pkId as issueId, and is started
                        // without asking for a result.
                        intent3.putExtra("hide_menu_option", true);
                        String str4 = activity.drawingId;
                        intent3.putExtra("DRAWING_ID", str4);
                        intent3.putExtra("ProjectID", issue4.comment);
                        intent3.putExtra("issueId", issue4.pkId);
                        activity.startActivity(intent3);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
