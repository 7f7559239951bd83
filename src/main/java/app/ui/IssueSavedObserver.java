/*
 * Runs when an issue save finishes. It first stores the saved issue's pkId under the user's ISSUE
 * key, which AddReportInfoFragment later reads to pick a default project. When editing, it returns
 * RESULT_OK with the issue id and category and finishes the activity. When creating, it may show a
 * short success popup, then swaps in a fresh IssueFormViewModel that keeps the project name,
 * report name, comment and report id, and resets the form views and media state so another issue
 * can be entered.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.binding.BindingAdapters;
import app.databinding.DrawingFormBaseBinding;
import app.database.RoleHolder;
import app.fetch.IntentViewModel;
import app.issueform.IssueFormViewModel;
import app.util.AppUtils;
import app.util.StringUtil;
import com.soldevan.dalnolia.app.R;
import com.google.android.material.textfield.TextInputEditText;
import com.dalnolia.android.data.Issue;

public final class IssueSavedObserver implements Observer<Boolean> {
   public final CreateIssueBaseActivity activity;
   /**
    * True selects the create-another path, and false selects the return-and-finish path.
    */
   public final boolean creating;

   @Override
   public void onChanged(Boolean saved) {
      CreateIssueBaseActivity activity = this.activity;
      // The progress indicator is dismissed first, on both paths.
      activity.dismissProgress();
      String savedIssueId = activity.getViewModel().issueUiModel.issue.pkId;
      String key = AppUtils.getLastScreenKey("ISSUE", RoleHolder.dao.getLoggedInUser().userId);
      // Mode 0 is Context.MODE_PRIVATE. The key is both the file name and the entry name, matching
      // how AddReportInfoFragment reads it.
      SharedPreferences.Editor editor = activity.getApplicationContext().getSharedPreferences(key, 0).edit();
      editor.putString(key, savedIssueId);
      editor.apply();
      if (!this.creating) {
         Intent intent = new Intent();
         intent.putExtra("issueId", activity.getViewModel().issueUiModel.issue.pkId);
         // The caller receives the issue's category under the "component" extra.
         intent.putExtra("component", activity.getViewModel().issueUiModel.issue.category);
         activity.setResult(Activity.RESULT_OK, intent);
         activity.finish();
      } else {
         String assigneeName = activity.getViewModel().issueUiModel.assigneeName;
         String issueId = activity.getViewModel().issueUiModel.issue.pkId;
         // The popup appears only when both the id and the assignee name are non-empty. The form
         // is reset either way.
         if (!StringUtil.isNullOrEmpty(issueId) && !StringUtil.isNullOrEmpty(assigneeName)) {
            String issueLabel = activity.getString(R.string.issue);
            int issueLabelLength = issueLabel.length();
            String createdText = activity.getString(R.string.created_successfully);
            int assigneeLength = assigneeName.length();
            // Example: "Issue" (5) and "Ann" (3) give start 6 and end 10, so the style covers the
            // second space and the name.
            SpannableStringBuilder message = new SpannableStringBuilder(issueLabel + "  " + assigneeName + " " + createdText);
            // StyleSpan(1) is Typeface.BOLD, ForegroundColorSpan(-1) is opaque white, and flag 33
            // is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge is not styled.
            StyleSpan boldSpan = new StyleSpan(1);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(-1);
            int start = issueLabelLength + 1;
            int end = assigneeLength + start + 1;
            message.setSpan(boldSpan, start, end, 33);
            message.setSpan(colorSpan, start, end, 33);
            ResultHandler clickListener = new ResultHandler(0, activity, issueId);
            View popupView = LayoutInflater.from(activity).inflate(R.layout.issue_create_success, null);
            TextView successText = (TextView) popupView.findViewById(R.id.success_text);
            // -2 is WRAP_CONTENT for both size values. true makes the popup focusable.
            PopupWindow popup = new PopupWindow(popupView, -2, -2, true);
            popup.setAnimationStyle(R.style.Animation);
            // A click on the popup goes through MultiClickListener2, which is given the
            // ResultHandler built with the new issue's id and the popup itself.
            popupView.setOnClickListener(new MultiClickListener2(4, clickListener, popup));
            successText.setText(message);
            // Gravity 49 is TOP | CENTER_HORIZONTAL, which places the popup centred near the top
            // with a 64 px offset down.
            popup.showAtLocation(popupView, 49, 0, 64);
            (new Handler()).postDelayed(new UiRunnable(3, popup), 3000L);
         }

         // Start a fresh form that keeps the current project and report
         IntentViewModel viewModel = activity.getViewModel();
         IssueFormViewModel newModel = new IssueFormViewModel();
         String projectName = viewModel.issueUiModel.projectName;
         newModel.projectName = projectName;
         // Each field set on the new model is followed by notifyPropertyChanged, so views bound to
         // it update.
         newModel.notifyPropertyChanged(19);
         String reportName = viewModel.issueUiModel.reportName;
         newModel.reportName = reportName;
         newModel.notifyPropertyChanged(21);
         Issue newIssue = newModel.issue;
         Issue oldIssue = viewModel.issueUiModel.issue;
         // Only the comment and reportPkId carry over from the saved issue; every other field
         // starts fresh.
         newIssue.comment = oldIssue.comment;
         newIssue.reportPkId = oldIssue.reportPkId;
         // All three references point at the same new model, so later reads through any of them
         // agree.
         viewModel.issueUiModel = newModel;
         viewModel.form = newModel;
         viewModel.issueForm = newModel;

         // The binding is switched to the new model before the views are cleared by hand.
         activity.getBinding().setDrawingFormModel(activity.getViewModel().issueUiModel);
         activity.getBinding().spacer.removeAllViews();
         activity.getBinding().drawing.setText("");
         activity.getBinding().nameInput.setFocusable(true);
         activity.getBinding().nameInput.setFocusableInTouchMode(true);
         activity.getBinding().nameInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add_new, 0);
         TextInputEditText drawing = activity.getBinding().drawing;
         BindingAdapters.setIconResource(drawing, R.drawable.ic_pin_small);
         // The media lists and drawingId are cleared before updateDrawingButton, so the button
         // reflects an empty drawing.
         activity.mediaIds.clear();
         activity.pendingMedia.clear();
         activity.drawingId = "";
         activity.updateDrawingButton();
         DrawingFormBaseBinding binding = activity.getBinding();
         // The scroll view moves to the description input's own scrollY over 500 ms.
         int scrollY = activity.getBinding().descriptionInput.getScrollY();
         binding.scrollView.smoothScrollTo(0, scrollY, 500);
      }
   }

   public IssueSavedObserver(final CreateIssueBaseActivity activity, final boolean creating) {
      super();
      this.activity = activity;
      this.creating = creating;
   }
}
