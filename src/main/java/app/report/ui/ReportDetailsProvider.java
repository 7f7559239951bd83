/*
 * A no-argument provider for ReportDetailsActivity whose result depends on a mode number. Modes 0
 * and 2 build list adapters, mode 1 answers whether the current user owns or belongs to the
 * report's project, and modes 3 and above return an id string. invoke dispatches to buildRow and
 * getReportId, which switch on the same mode again, so each helper gives its intended result only
 * for the modes invoke routes to it.
 */
package app.report.ui;

import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.report.ReportDetailsActivity;
import com.dalnolia.android.data.UserData;

import app.binding.SingleLayoutAdapter;
import app.database.ConstantsHolder;
import app.database.ReportHolder;
import app.issue.IssueUtils;
import app.ui.ParamHolder;

public final class ReportDetailsProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final ReportDetailsActivity activity;

    public final SingleLayoutAdapter buildRow() {
        int i = this.mode;
        ReportDetailsActivity reportDetailsActivity = this.activity;
        // Mode 0 builds the form-row adapter wired to ReportDetailsLambda mode 0. Mode 2 reaches
        // the default branch and builds the issue-row adapter wired to mode 1.
        switch (i) {
            case 0:
                return new SingleLayoutAdapter(R.layout.report_details_form_row, new ParamHolder(1), new ReportDetailsLambda(reportDetailsActivity, 0));
            default:
                return new SingleLayoutAdapter(R.layout.report_details_issue_item, new ParamHolder(2), new ReportDetailsLambda(reportDetailsActivity, 1));
        }
    }

    public final String getReportId() {
        int i = this.mode;
        ReportDetailsActivity reportDetailsActivity = this.activity;
        switch (i) {
            // This branch returns the project id that the report table holds for the report, not the
            // report id.
            case 3:
                int i2 = ReportDetailsActivity.DEFAULT_VALUE;
                String reportId = reportDetailsActivity.getReportId();
                return ReportHolder.instance.getProjectPkId(reportId);
            default:
                // Modes 4 and up read the report id from the launching intent and give "" rather
                // than null when the extra is absent.
                String string = reportDetailsActivity.getIntent().getStringExtra("reportID");
                return string == null ? "" : string;
        }
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return buildRow();
            case 1:
                int i = ReportDetailsActivity.DEFAULT_VALUE;
                ReportDetailsActivity reportDetailsActivity = this.activity;
                String reportId = reportDetailsActivity.getReportId();
                String str = ((UserData) reportDetailsActivity.currentUser.getValue()).email;
                String projectId = ReportHolder.instance.getProjectPkId(reportId);
                String ownerEmail = ConstantsHolder.helper.getProjectOwner(projectId);
                // The owner check comes first, and a null owner email goes straight to the member
                // scan; the answer is returned boxed as a Boolean. Example: owner "a@x" and user
                // "a@x" give true without reading the members.
                if (ownerEmail != null && ownerEmail.equals(str)) {
                    return true;
                }
                // the current user is neither owner nor member of the report's project
                for (Object memberEmail : IssueUtils.getMemberEmails(projectId)) {
                    if (((String) memberEmail).equals(str)) {
                        return true;
                    }
                }
                return false;
            case 2:
                return buildRow();
            case 3:
                return getReportId();
            default:
                return getReportId();
        }
    }

    public ReportDetailsProvider(ReportDetailsActivity reportDetailsActivity, int i) {
        super(0);
        this.mode = i;
        this.activity = reportDetailsActivity;
    }
}
