/*
 * Handles clicks on the issue form screen. There is one instance per button, and the int action
 * picks the branch in onClick. Each branch works on the held CreateIssueBaseActivity: some call
 * its methods, some open a bottom sheet, date picker or dialog, and several start another screen
 * for a result under a fixed request code. Action 1 stores the clicked view's id in
 * editingMediaIndex before its photo sheet opens, and the sheet's rows run an ActionDispatcher
 * that holds the same activity.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.databinding.DrawingFormBaseBinding;
import kotlin.jvm.internal.Intrinsics;
import app.permissions.PermissionRequester;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.util.AppUtils;
import app.ui.DialogActionListener;
import app.binding.BindingAdapters;

import com.soldevan.dalnolia.app.EditImageActivity;
import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SelectProjectTabHostFragmentActivity2;
import com.soldevan.dalnolia.app.report.SelectReportTabActivity;

/**
 * One click listener for the issue form, with the behaviour chosen by action. Action 3 saves the
 * issue; any action outside 0 to 13 saves it and starts another.
 */
public final class ActivityClickListener implements View.OnClickListener {
  /**
   * Fixed at construction and only read in onClick, where it selects the switch branch, so one
   * class serves many buttons.
   */
  public final int action;
  /**
   * The screen every branch acts on; the listener holds it strongly for as long as a view keeps
   * this listener.
   */
  public final CreateIssueBaseActivity activity;

  public ActivityClickListener(CreateIssueBaseActivity createIssueBaseActivity, int action) {
    this.action = action;
    this.activity = createIssueBaseActivity;
  }

  @Override
  public final void onClick(View view) {
    int action = this.action;
    CreateIssueBaseActivity createIssueBaseActivity = this.activity;
    switch (action) {
      case 0:
        // checkNotNullParameter throws a NullPointerException naming "this$0" if the activity is
        // null, so each branch fails at its first line instead of inside an Android call.
        Intrinsics.checkNotNullParameter(createIssueBaseActivity, "this$0");
        createIssueBaseActivity.finish();
        return;
      case 1:
        Intrinsics.checkNotNullParameter(createIssueBaseActivity, "this$0");
        // Set before the sheet is shown, so the value is already in place when any of the sheet's
        // rows is tapped.
        createIssueBaseActivity.editingMediaIndex = view.getId();
        // One dispatcher is shared by the edit, delete and view rows; those rows differ only in
        // the trailing int given to DialogActionListener (0, 1, 2).
        ActionDispatcher actionDispatcher = new ActionDispatcher(0, createIssueBaseActivity);
        View inflate = LayoutInflater.from(createIssueBaseActivity).inflate(R.layout.photo_edit_bottom_sheet, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(createIssueBaseActivity);
        bottomSheetDialog.setContentView(inflate);
        // Being cancelable, the sheet also closes on back or an outside tap without running any
        // row's action.
        bottomSheetDialog.setCancelable(true);
        // Color 0 is fully transparent, so only the inflated layout's own background is drawn
        // behind the sheet.
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        inflate.findViewById(R.id.txtEdit).setOnClickListener(new DialogActionListener(bottomSheetDialog, actionDispatcher, 0));
        inflate.findViewById(R.id.txtDelete).setOnClickListener(new DialogActionListener(bottomSheetDialog, actionDispatcher, 1));
        inflate.findViewById(R.id.txtView).setOnClickListener(new DialogActionListener(bottomSheetDialog, actionDispatcher, 2));
        inflate.findViewById(R.id.txtCancel).setOnClickListener(new BottomSheetDismissListener(bottomSheetDialog, 5));
        inflate.findViewById(R.id.txtCancel).setOnClickListener(new BottomSheetDismissListener(bottomSheetDialog, 6));
        bottomSheetDialog.show();
        return;
      case 2:
        Intrinsics.checkNotNullParameter(createIssueBaseActivity, "this$0");
        DateFilterFragment dateFilterFragment = new DateFilterFragment(new DateChangeListener(createIssueBaseActivity));
        Bundle bundle = new Bundle();
        // A null reportedBy becomes "", so the fragment always receives a string under
        // "DEAD_LINE".
        String str = createIssueBaseActivity.getIssueViewModel().issueForm.issue.reportedBy;
        if (str == null) {
          str = "";
        }
        bundle.putString("DEAD_LINE", str);
        dateFilterFragment.setArguments(bundle);
        // getTag is read before the fragment is added, when it is still null, so the fragment is
        // shown without a tag.
        dateFilterFragment.show(createIssueBaseActivity.getSupportFragmentManager(), dateFilterFragment.getTag());
        return;
      case 3:
        Intrinsics.checkNotNullParameter(createIssueBaseActivity, "this$0");
        createIssueBaseActivity.saveIssue();
        return;
      case 4:
        Intrinsics.checkNotNullParameter(createIssueBaseActivity, "this$0");
        // This toggles the extra issue info section. The arrow icon is switched to match the new state.
        if (createIssueBaseActivity.getBinding().issueInfo.getRoot().getVisibility() == 0) {
          createIssueBaseActivity.getBinding().issueInfo.getRoot().setVisibility(View.GONE);
          TextView textView = createIssueBaseActivity.getBinding().moreIssueInfoTxt;
          Intrinsics.checkNotNullExpressionValue(textView, "binding.moreIssueInfoTxt");
          BindingAdapters.setDrawable(textView, R.drawable.ic_arrow_down_24);
          return;
        }
        createIssueBaseActivity.getBinding().issueInfo.getRoot().setVisibility(View.VISIBLE);
        DrawingFormBaseBinding binding = createIssueBaseActivity.getBinding();
        // Posting queues the ListRowTask on the UI thread, so it runs after this handler returns
        // and the visibility change has been applied.
        binding.scrollView.post(new ListRowTask(createIssueBaseActivity, 0));
        TextView textView2 = createIssueBaseActivity.getBinding().moreIssueInfoTxt;
        Intrinsics.checkNotNullExpressionValue(textView2, "binding.moreIssueInfoTxt");
        BindingAdapters.setDrawable(textView2, R.drawable.ic_arrow_up_white_24);
        return;
      case 5:
        Intrinsics.checkNotNullParameter(createIssueBaseActivity, "this$0");
        createIssueBaseActivity.showAssigneePicker();
        return;
      case 6:
        Intrinsics.checkNotNullParameter(createIssueBaseActivity, "this$0");
        createIssueBaseActivity.clearAssignee();
        return;
      case 7:
        Intrinsics.checkNotNullParameter(createIssueBaseActivity, "this$0");
        createIssueBaseActivity.showPriorityDialog();
        return;
      case 8:
        Intrinsics.checkNotNullParameter(createIssueBaseActivity, "this$0");
        createIssueBaseActivity.showStatusDialog();
        return;
      case 9:
        Intrinsics.checkNotNullParameter(createIssueBaseActivity, "this$0");
        Intent intent = new Intent(createIssueBaseActivity, SelectProjectTabHostFragmentActivity2.class);
        intent.putExtra("INTENT_EXTRA_QUICK_SELECTION", true);
        // The picked project comes back through onActivityResult under request code 16589.
        createIssueBaseActivity.startActivityForResult(intent, 16589);
        return;
      case 10:
        Intrinsics.checkNotNullParameter(createIssueBaseActivity, "this$0");
        // An empty project name makes the click do nothing; with any non-empty name the report
        // picker opens under request code 1657.
        if (createIssueBaseActivity.getIssueViewModel().issueForm.projectName.length() > 0) {
          Intent intent2 = new Intent(createIssueBaseActivity, SelectReportTabActivity.class);
          intent2.putExtra("INTENT_EXTRA_QUICK_SELECTION", true);
          intent2.putExtra("project_id", createIssueBaseActivity.getIssueViewModel().issueForm.issue.comment);
          createIssueBaseActivity.startActivityForResult(intent2, 1657);
          return;
        }
        return;
      case 11:
        Intrinsics.checkNotNullParameter(createIssueBaseActivity, "this$0");
        createIssueBaseActivity.selectDrawing();
        return;
      case 12:
        Intrinsics.checkNotNullParameter(createIssueBaseActivity, "this$0");
        // Three outcomes: with the permission held the camera screen opens under 1659; if a
        // rationale is due, a dialog appears whose OK runs a PermissionRetryListener and Cancel a
        // DialogButtonListener; otherwise the permission is requested with the activity's own code
        // and list.
        if (AppUtils.hasPermissions(createIssueBaseActivity, "android.permission.CAMERA")) {
          createIssueBaseActivity.startActivityForResult(new Intent(createIssueBaseActivity, EditImageActivity.class), 1659);
          return;
        } else if (AppUtils.shouldShowRationale(createIssueBaseActivity, "android.permission.CAMERA")) {
          new AlertDialog.Builder(createIssueBaseActivity).setTitle(R.string.title_camera_permission).setMessage(R.string.text_camera_permission).setPositiveButton(R.string.ok, new PermissionRetryListener(createIssueBaseActivity, 0)).setNegativeButton(R.string.cancel, new DialogButtonListener(0)).create().show();
          return;
        } else {
          PermissionRequester.request(createIssueBaseActivity.cameraPermissionRequestCode, createIssueBaseActivity, createIssueBaseActivity.cameraPermissions);
          return;
        }
      case 13:
        Intrinsics.checkNotNullParameter(createIssueBaseActivity, "this$0");
        // Starts true and is cleared only at the limit. For example, 19 attached media keep it
        // true and the gallery opens, while 20 clear it.
        boolean belowLimit = true;
        // At most 20 media may be attached. At 20 or more, a long toast is shown and
        // the gallery does not open.
        if (createIssueBaseActivity.mediaIds.size() >= 20) {
          Toast.makeText(createIssueBaseActivity, createIssueBaseActivity.getResources().getString(R.string.photo_limit_msg), Toast.LENGTH_LONG).show();
          belowLimit = false;
        }
        if (belowLimit) {
          Intent intent3 = new Intent(createIssueBaseActivity, EditImageActivity.class);
          // The gallery returns under request code 1659, the same code as the camera branch, so
          // both results arrive under one request code.
          intent3.putExtra("select_multiple", true);
          intent3.putExtra("max_image_selection", 20);
          intent3.putExtra("choosePhoto", true);
          createIssueBaseActivity.startActivityForResult(intent3, 1659);
          return;
        }
        return;
      default:
        // Reached for every action not matched above, negative values included.
        Intrinsics.checkNotNullParameter(createIssueBaseActivity, "this$0");
        // Save and start another issue.
        createIssueBaseActivity.onInitData();
        return;
    }
  }
}
