/*
 * Handles clicks on the report details screen. A mode number fixed at construction decides whether
 * a click closes the screen, opens the add-report screen, toggles the extra-info panel or starts a
 * related screen. Each start passes the project id and/or report id read from the activity at
 * click time, under extra keys that differ per target and must match what that screen reads. Modes
 * 0 and 2 both finish the activity, and mode 1 and every mode from 10 up both open the add-report
 * screen.
 */
package app.report.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.soldevan.dalnolia.app.CreateIssueActivity;
import com.soldevan.dalnolia.app.EventListViewActivity;
import com.soldevan.dalnolia.app.ExportActivity;
import com.soldevan.dalnolia.app.IssuesTabActivity;
import com.soldevan.dalnolia.app.report.ReportDetailsActivity;
import com.dalnolia.formfeature.form.ui.createform.CreateFormActivity;
import com.dalnolia.formfeature.form.ui.formlist.FormsTabActivity;

import app.databinding.MultiSectionBaseBinding;

public final class ReportDetailsClickListener implements View.OnClickListener {
    /**
     * Values 0 to 9 each have their own branch; any other value takes the default branch.
     */
    public final int mode;
    public final ReportDetailsActivity owner;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        ReportDetailsActivity reportDetailsActivity = this.owner;
        switch (i) {
            case 0:
                int i2 = ReportDetailsActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reportDetailsActivity, "this$0");
                reportDetailsActivity.finish();
                return;
            case 1:
                int i3 = ReportDetailsActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reportDetailsActivity, "this$0");
                reportDetailsActivity.openAddReportScreen();
                return;
            case 2:
                int i4 = ReportDetailsActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reportDetailsActivity, "this$0");
                reportDetailsActivity.finish();
                return;
            case 3:
                int i5 = ReportDetailsActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reportDetailsActivity, "this$0");
                // Mode 3 toggles the extra-info view inside the footer container by child count:
                // with exactly one child the view is inserted at index 1, otherwise the child at
                // index 1 is removed. Example: with 1 child a click gives 2, and the next click
                // removes index 1 and returns to 1.
                MultiSectionBaseBinding multiSectionBaseBinding = reportDetailsActivity.binding;
                if (multiSectionBaseBinding == null) {
                    // A binding that has not been set yet throws Kotlin's uninitialized-property
                    // exception rather than a plain NullPointerException.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else if (multiSectionBaseBinding.footerSection.container.getChildCount() == 1) {
                    MultiSectionBaseBinding multiSectionBaseBinding2 = reportDetailsActivity.binding;
                    if (multiSectionBaseBinding2 != null) {
                        ViewGroup viewGroup = multiSectionBaseBinding2.footerSection.container;
                        androidx.databinding.ViewDataBinding moreInfoBinding = reportDetailsActivity.moreInfoBinding;
                        if (moreInfoBinding != null) {
                            // Index 1 places the panel right after the container's first child.
                            viewGroup.addView(moreInfoBinding.getRoot(), 1);
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("reportMoreInfoBinding");
                            throw null;
                        }
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    MultiSectionBaseBinding multiSectionBaseBinding3 = reportDetailsActivity.binding;
                    if (multiSectionBaseBinding3 != null) {
                        // This branch runs for any child count other than one, so with more than
                        // two children whatever sits at index 1 is removed.
                        multiSectionBaseBinding3.footerSection.container.removeViewAt(1);
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                return;
            case 4:
                int i6 = ReportDetailsActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reportDetailsActivity, "this$0");
                // Modes 4 to 9 use plain startActivity, so nothing is returned to this activity.
                // The ids are read when the click happens, not when the listener is created.
                Intent intent = new Intent(reportDetailsActivity, CreateIssueActivity.class);
                intent.putExtra("extra.project.id", reportDetailsActivity.getProjectId());
                intent.putExtra("extra.report.id", reportDetailsActivity.getReportId());
                reportDetailsActivity.startActivity(intent);
                return;
            case 5:
                int i7 = ReportDetailsActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reportDetailsActivity, "this$0");
                // The issues list gets the same two ids under the lowercase keys "projectid" and
                // "reportid", unlike the issue-creation screen.
                Intent intent2 = new Intent(reportDetailsActivity, IssuesTabActivity.class);
                intent2.putExtra("projectid", reportDetailsActivity.getProjectId());
                intent2.putExtra("reportid", reportDetailsActivity.getReportId());
                reportDetailsActivity.startActivity(intent2);
                return;
            case 6:
                int i8 = ReportDetailsActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reportDetailsActivity, "this$0");
                // The forms list takes both ids, while form creation in mode 7 takes only the
                // project id; both use upper-case keys.
                Intent intent3 = new Intent(reportDetailsActivity, FormsTabActivity.class);
                intent3.putExtra("PROJECT_ID", reportDetailsActivity.getProjectId());
                intent3.putExtra("REPORT_ID", reportDetailsActivity.getReportId());
                reportDetailsActivity.startActivity(intent3);
                return;
            case 7:
                int i9 = ReportDetailsActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reportDetailsActivity, "this$0");
                Intent intent4 = new Intent(reportDetailsActivity, CreateFormActivity.class);
                intent4.putExtra("PROJECT_ID", reportDetailsActivity.getProjectId());
                reportDetailsActivity.startActivity(intent4);
                return;
            case 8:
                int i10 = ReportDetailsActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reportDetailsActivity, "this$0");
                // The event list and export screens each take only the report id, each under its
                // own key spelling.
                Intent intent5 = new Intent(reportDetailsActivity, EventListViewActivity.class);
                intent5.putExtra("reportID", reportDetailsActivity.getReportId());
                reportDetailsActivity.startActivity(intent5);
                return;
            case 9:
                int i11 = ReportDetailsActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reportDetailsActivity, "this$0");
                Intent intent6 = new Intent(reportDetailsActivity, ExportActivity.class);
                intent6.putExtra("Report ID", reportDetailsActivity.getReportId());
                reportDetailsActivity.startActivity(intent6);
                return;
            default:
                int i12 = ReportDetailsActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reportDetailsActivity, "this$0");
                reportDetailsActivity.openAddReportScreen();
                return;
        }
    }

    /**
     * The activity reference is held for as long as the listener exists, and every branch acts on
     * that same activity.
     */
    public ReportDetailsClickListener(ReportDetailsActivity reportDetailsActivity, int i) {
        this.mode = i;
        this.owner = reportDetailsActivity;
    }
}
