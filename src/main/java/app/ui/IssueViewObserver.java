/*
 * LiveData observer bound to one IssueDetailsActivity. caseId 0 refreshes the issue position label
 * and the options menu when a new IssueBundle arrives; any other caseId finishes the activity on
 * any change and ignores the value.
 */
package app.ui;

import androidx.lifecycle.Observer;

import com.soldevan.dalnolia.app.IssueDetailsActivity;

import app.databinding.TabbedFormBinding;
import app.fetch.IssueBundle;
import app.fetch.IssueDetailViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class IssueViewObserver implements Observer {
    /**
     * 0 for the label update, any other value to finish; DialogActionListener's case 0 uses 1.
     */
    public final int caseId;
    public final IssueDetailsActivity activity;

    public IssueViewObserver(IssueDetailsActivity issueDetailsActivity, int i) {
        this.caseId=i;
        this.activity=issueDetailsActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.caseId;
        IssueDetailsActivity issueDetailsActivity = this.activity;
        switch (i) {
            case 0:
                IssueBundle issueBundle = (IssueBundle) obj;
                int i2 = IssueDetailsActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(issueDetailsActivity, "this$0");
                // A null bundle is ignored; binding and viewModel must already be set, or the
                // Kotlin checks throw.
                if (issueBundle != null) {
                    TabbedFormBinding tabbedFormBinding = issueDetailsActivity.binding;
                    if (tabbedFormBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    StringBuilder sb = new StringBuilder("");
                    IssueDetailViewModel issueDetailViewModel = issueDetailsActivity.viewModel;
                    if (issueDetailViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // The label reads one-based position over total: a current index of 2 with
                    // loaderLazy yielding 5 gives "3/5".
                    StringBuilder append = sb.append(issueDetailViewModel.getCurrentIssueIndex() + 1).append('/');
                    IssueDetailViewModel issueDetailViewModel2 = issueDetailsActivity.viewModel;
                    if (issueDetailViewModel2 != null) {
                        tabbedFormBinding.issueLabel.setText(append.append(((Number) issueDetailViewModel2.loaderLazy.getValue()).intValue()).toString());
                        // Asks the activity to rebuild its options menu after the label changes.
                        issueDetailsActivity.invalidateOptionsMenu();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                return;
            default:
                // A non-Boolean value fails the cast before finish runs; a null value still
                // finishes the activity.
                Boolean bool = (Boolean) obj;
                int i3 = IssueDetailsActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(issueDetailsActivity, "this$0");
                issueDetailsActivity.finish();
                return;
        }
    }
}
