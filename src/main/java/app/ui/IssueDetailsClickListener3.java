/*
 * Click handler that brings the issue details screen back to its first tab. Both kinds run
 * identical code, so kind does not change the outcome.
 */
package app.ui;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.soldevan.dalnolia.app.IssueDetailsActivity;
import com.google.android.material.tabs.TabLayout;

import app.databinding.TabbedFormBinding;

public final class IssueDetailsClickListener3 implements View.OnClickListener {
    public final int kind;
    public final IssueDetailsActivity activity;

    public IssueDetailsClickListener3(final IssueDetailsActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 0: {
                final IssueDetailsActivity activity = this.activity;
                final int defaultValue = IssueDetailsActivity.DEFAULT_VALUE;
                // Kotlin-style null check on the captured activity; it throws if the listener was
                // built with null.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                final TabbedFormBinding binding = activity.binding;
                // A null binding throws UninitializedPropertyAccessException naming "binding"; the
                // throw null after it is never reached because that call always throws.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                final TabLayout.Tab tabAt = binding.tabLayout.getTabAt(0);
                // getTabAt returns null when the layout has no tab at index 0, and in that case
                // the click does nothing.
                if (tabAt != null) {
                    tabAt.select();
                }
                return;
            }
            default: {
                final IssueDetailsActivity activity = this.activity;
                final int defaultValue = IssueDetailsActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                final TabbedFormBinding binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                final TabLayout.Tab tabAt = binding.tabLayout.getTabAt(0);
                if (tabAt != null) {
                    tabAt.select();
                }
                return;
            }
        }
    }
}
