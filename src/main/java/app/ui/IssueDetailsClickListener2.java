/*
 * Opens bottom sheets on the issue details screen for a NewIssueDetailsActivity and its
 * IssueBundle. Mode 0 shows the issue's subcategory text in a description sheet. Any other mode
 * shows a full-info sheet whose data binding is given the issue and brought up to date before the
 * sheet appears.
 */
package app.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.IssueBaseBinding;
import app.databinding.IssueDetailBinding2;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.fetch.IssueBundle;
import com.soldevan.dalnolia.app.NewIssueDetailsActivity;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.Issue;

public final class IssueDetailsClickListener2 implements View.OnClickListener {
   /**
    * Picks which sheet onClick builds. Only 0 is tested, and every other value gives the full-info
    * sheet.
    */
   public final int mode;
   public final NewIssueDetailsActivity activity;
   public final IssueBundle viewModel;

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      IssueBundle viewModel = this.viewModel;
      NewIssueDetailsActivity activity = this.activity;
      switch (mode) {
         case 0: {
            int initialValue = NewIssueDetailsActivity.INITIAL_VALUE;
            // The sheet shows the issue's subcategory field as its description text.
            String text = viewModel.issue.subcategory;
            View sheetView = LayoutInflater.from(activity).inflate(R.layout.issue_desctption_bottom_sheet, null);
            BottomSheetDialog dialog = new BottomSheetDialog(activity);
            dialog.setContentView(sheetView);
            dialog.setCancelable(true);
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            ((TextView) sheetView.findViewById(R.id.issue_description)).setText(text);
            dialog.show();
            return;
         }
         default: {
            int initialValue = NewIssueDetailsActivity.INITIAL_VALUE;
            Issue issue = viewModel.issue;
            // The later cast to IssueDetailBinding2 succeeds only if this layout's generated
            // binding is that class.
            ViewDataBinding binding = (IssueBaseBinding) DataBindingUtil.inflate(LayoutInflater.from(activity),
                  R.layout.issue_full_info_bottom_sheet, null, false);
            BottomSheetDialog dialog = new BottomSheetDialog(activity);
            dialog.setContentView(binding.getRoot());
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            IssueDetailBinding2 detailBinding = (IssueDetailBinding2) binding;
            detailBinding.issue = issue;
            // The dirty bit is set under the binding's own lock. notifyPropertyChanged and
            // executePendingBindings then write the issue into the views at once, before show().
            synchronized (detailBinding) {
               detailBinding.dirtyFlags |= 1L;
            }
            detailBinding.notifyPropertyChanged(11);
            detailBinding.executePendingBindings();
            dialog.show();
            return;
         }
      }
   }

   public IssueDetailsClickListener2(final NewIssueDetailsActivity activity, final IssueBundle viewModel, int mode) {
      super();
      this.mode = mode;
      this.activity = activity;
      this.viewModel = viewModel;
   }
}
