/*
 * Handles taps for a SelectReportTabActivity, choosing what to do by the action code fixed at
 * construction: code 0 and any unlisted value finish the activity, while code 1 only checks the
 * activity reference.
 */
package app.report.ui;

import android.app.Activity;
import android.view.View;

import com.soldevan.dalnolia.app.report.SelectReportTabActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ReportTabClickListener implements View.OnClickListener {
    public final int action;
    public final SelectReportTabActivity activity;

    public ReportTabClickListener(SelectReportTabActivity selectReportTabActivity, int action) {
        this.action = action;
        this.activity = selectReportTabActivity;
    }

    @Override 
    public final void onClick(View v) {
        int i = this.action;
        Activity activity = this.activity;
        // Intrinsics.checkNotNullParameter throws if the stored activity is null, so every branch
        // fails fast before acting; code 1 stops right after that check.
        switch (i) {
            case 0:
                int i2 = SelectReportTabActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            case 1:
                int i3 = SelectReportTabActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                return;
            default:
                int i4 = SelectReportTabActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
        }
    }
}
