/*
 * Opens the screen for an item tapped in one of the report-details lists: mode 0 handles form rows
 * and any other mode handles issue rows. ReportDetailsProvider builds the two list adapters with
 * one instance of each mode. Every tap starts the target screen from the captured activity and
 * returns Unit.
 */
package app.report.ui;

import android.content.Intent;

import com.soldevan.dalnolia.app.NewIssueDetailsActivity;
import com.soldevan.dalnolia.app.ViewFormActivity;
import com.soldevan.dalnolia.app.report.ReportDetailsActivity;
import com.dalnolia.android.data.Issue;
import com.dalnolia.formfeature.form.ui.filloutform.FillOutFormActivity;

import app.functions.OneArgFunction;
import app.report.FormItem;

public final class ReportDetailsLambda extends kotlin.jvm.internal.Lambda implements OneArgFunction {
    public final int mode;
    public final ReportDetailsActivity activity;

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int i = this.mode;
        ReportDetailsActivity reportDetailsActivity = this.activity;
        switch (i) {
            case 0:
                FormItem it = (FormItem) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                String str = it.submittedAt;
                String str2 = it.formId;
                // A form counts as unsubmitted when submittedAt is null, is the literal text
                // "null", or is blank. Unsubmitted forms open in the fill-out
                // screen; all others open in the view screen.
                if (str == null || kotlin.text.StringsKt.isBlank(str) || kotlin.jvm.internal.Intrinsics.areEqual(str, "null")) {
                    // Example: a submittedAt of " " or "null" opens FillOutFormActivity, while any
                    // other non-blank value opens ViewFormActivity; both get the form id under
                    // "FORM_ID".
                    Intent intent = new Intent(reportDetailsActivity, FillOutFormActivity.class);
                    intent.putExtra("FORM_ID", str2);
                    reportDetailsActivity.startActivity(intent);
                } else {
                    Intent intent2 = new Intent(reportDetailsActivity, ViewFormActivity.class);
                    intent2.putExtra("FORM_ID", str2);
                    reportDetailsActivity.startActivity(intent2);
                }
                return unit;
            default:
                Issue it2 = (Issue) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it2, "it");
                Intent intent3 = new Intent(reportDetailsActivity, NewIssueDetailsActivity.class);
                // The details screen receives a one-element id list and position 0, so the tapped
                // issue is both the only entry and the starting position.
                intent3.putExtra("CURRENT_POSITION", 0);
                intent3.putStringArrayListExtra("IssueIDList", kotlin.collections.CollectionsKt.arrayListOf(new String[]{it2.pkId}));
                reportDetailsActivity.startActivity(intent3);
                return unit;
        }
    }

    public ReportDetailsLambda(ReportDetailsActivity reportDetailsActivity, int i) {
        super(1);
        this.mode = i;
        this.activity = reportDetailsActivity;
    }
}
