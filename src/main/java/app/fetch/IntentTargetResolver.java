/*
 * Chooses the project and report that the issue form opens with, as a coroutine body launched by
 * IntentViewModel.handleIntent. A report id extra wins, then a project id extra. With neither, it
 * falls back to the logged-in user's last issue, then last report, then last project, each stored
 * in SharedPreferences under a per-user key from AppUtils.getLastPageKey. Results go straight into
 * the view model's form through setProject and setReport. The body returns Unit without
 * suspending.
 */
package app.fetch;

import android.content.Intent;
import android.content.SharedPreferences;

import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.Project;
import com.dalnolia.android.data.Report;

import java.util.Objects;

import app.common.AppContext;
import app.database.ConstantsHolder;
import app.database.RoleHolder;
import app.database.UserDao;
import app.issue.IssueHelper;
import app.database.ReportHolder;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class IntentTargetResolver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Intent $intent;
    public final IntentViewModel $viewModel;

    public IntentTargetResolver(final Intent $intent, final IntentViewModel $viewModel, final Continuation $completion) {
        super(2, $completion);
        this.$intent = $intent;
        this.$viewModel = $viewModel;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        final Intent intent = this.$intent;
        // A missing extra becomes an empty string, so one length test covers both null and empty.
        String reportId = intent.getStringExtra("extra.report.id");
        if (reportId == null) {
            reportId = "";
        }
        final IntentViewModel viewModel = this.$viewModel;
        // A report extra ends the lookup even when no active report matches it, and the form is
        // then left as it was.
        if (reportId.length() > 0) {
            final Report report = ReportHolder.dao.getActiveReport(reportId);
            if (report != null) {
                // The project comes from the report's location, so the form's project is the one
                // the report points to.
                final Project project = ConstantsHolder.helper.getProject(report.location);
                viewModel.form.setProject(project);
                viewModel.form.setReport(report);
            }
            return Unit.INSTANCE;
        }
        String projectId = intent.getStringExtra("extra.project.id");
        if (projectId == null) {
            projectId = "";
        }
        if (projectId.length() > 0) {
            final Project project = ConstantsHolder.helper.getProject(projectId);
            viewModel.form.setProject(project);
            final String lastPageKey = AppUtils.getLastPageKey("ISSUE", RoleHolder.dao.getLoggedInUser().userId);
            // The preferences file name and the key inside it are the same string, and mode 0 is
            // Context.MODE_PRIVATE.
            final SharedPreferences sharedPreferences = AppContext.context.getSharedPreferences(lastPageKey, 0);
            final String string = sharedPreferences.getString(lastPageKey, "");
            Issue issue;
            Report report;
            // The last issue's report is found through its reportPkId field. With no stored id or
            // no issue, report stays null.
            if (string != null && string.length() > 0 && (issue = IssueHelper.loadIssueWithUser(string)) != null) {
                report = ReportHolder.dao.getActiveReport(issue.reportPkId);
            } else {
                report = null;
            }
            // The last issue's report is only reused when it belongs to the requested project
            if (report != null && project != null && Objects.equals(report.location, project.pkId)) {
                viewModel.form.setReport(report);
            }
            return Unit.INSTANCE;
        }

        // Without extras, restore the last opened issue, then report, then project
        final UserDao userDao = RoleHolder.dao;
        final String issueKey = AppUtils.getLastPageKey("ISSUE", userDao.getLoggedInUser().userId);
        final SharedPreferences issuePreferences = AppContext.context.getSharedPreferences(issueKey, 0);
        final String lastIssueId = issuePreferences.getString(issueKey, "");
        boolean issueHandled;
        if (lastIssueId != null && lastIssueId.length() > 0) {
            final Issue lastIssue = IssueHelper.loadIssueWithUser(lastIssueId);
            if (lastIssue != null) {
                // The issue's comment field is passed as the project id. A null project still
                // reaches setProject before the code falls through to the last report.
                final Project project = ConstantsHolder.helper.getProject(lastIssue.comment);
                viewModel.form.setProject(project);
                if (project != null) {
                    // The report may be null here; the issue still counts as handled because its
                    // project exists.
                    viewModel.form.setReport(ReportHolder.dao.getActiveReport(lastIssue.reportPkId));
                    issueHandled = true;
                } else {
                    issueHandled = false;
                }
            } else {
                issueHandled = false;
            }
        } else {
            issueHandled = false;
        }
        if (issueHandled) {
            return Unit.INSTANCE;
        }

        final String reportKey = AppUtils.getLastPageKey("REPORT", userDao.getLoggedInUser().userId);
        final SharedPreferences reportPreferences = AppContext.context.getSharedPreferences(reportKey, 0);
        final String lastReportId = reportPreferences.getString(reportKey, "");
        boolean reportHandled;
        if (lastReportId != null && lastReportId.length() > 0) {
            final Report report = ReportHolder.dao.getActiveReport(lastReportId);
            // setReport runs before the null check, so a stale report id passes null to the form
            // before the project fallback is tried.
            viewModel.form.setReport(report);
            if (report != null) {
                final Project project = ConstantsHolder.helper.getProject(report.location);
                viewModel.form.setProject(project);
                reportHandled = true;
            } else {
                reportHandled = false;
            }
        } else {
            reportHandled = false;
        }
        if (reportHandled) {
            return Unit.INSTANCE;
        }

        final String projectKey = AppUtils.getLastPageKey("PROJECT", userDao.getLoggedInUser().userId);
        final SharedPreferences projectPreferences = AppContext.context.getSharedPreferences(projectKey, 0);
        final String lastProjectId = projectPreferences.getString(projectKey, "");
        // This is the last fallback. A stored id is applied even if getProject finds nothing, and
        // with no stored id the form is left untouched.
        if (lastProjectId != null && lastProjectId.length() > 0) {
            final Project project = ConstantsHolder.helper.getProject(lastProjectId);
            viewModel.form.setProject(project);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new IntentTargetResolver(this.$intent, this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        // Starts the coroutine body: create builds the instance, and invokeSuspend runs it once
        // with Unit as the resumed value.
        return ((IntentTargetResolver) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
