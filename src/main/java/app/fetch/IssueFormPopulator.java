/*
 * Loads an issue by id and fills the IntentViewModel's form for editing: the issue itself, project
 * and report names, priority, status, assignee name and estimated hours. Derived fields are each
 * set and then announced with notifyPropertyChanged, and notifyChange refreshes the whole form at
 * the end. $result receives Unit through postValue, which lets this body run off the main thread.
 */
package app.fetch;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.dalnolia.android.data.Issue;

import app.database.RoleHolder;
import app.issue.IssueHelper;
import app.issueform.IssueFormViewModel;
import app.database.ConstantsHolder;
import app.database.ReportHolder;
import com.dalnolia.android.data.Report;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class IssueFormPopulator extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $issueId;
    public final IntentViewModel $viewModel;
    public final Context $context;
    public final MutableLiveData $result;

    public IssueFormPopulator(final String $issueId, final IntentViewModel $viewModel, final Context $context, final MutableLiveData $result, final Continuation $completion) {
        super(2, $completion);
        this.$issueId = $issueId;
        this.$viewModel = $viewModel;
        this.$context = $context;
        this.$result = $result;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        final Issue loadIssueDetails = IssueHelper.loadIssueDetails(this.$issueId);
        final IssueFormViewModel form = this.$viewModel.form;
        final Context context = this.$context;
        // The form edits the loaded issue itself, so its stored fields (title, company,
        // description, location, deadline, tags, reference, contact) show as they are.
        form.issue = loadIssueDetails;
        // fixedBy holds assigned_to_id and comment the project.
        form.assigneeId = loadIssueDetails.fixedBy;
        String projectName = ConstantsHolder.helper.getProjectName(loadIssueDetails.comment);
        // A null project name becomes an empty string rather than null in the form.
        form.projectName = projectName != null ? projectName : "";
        form.notifyPropertyChanged(19);
        Report report = ReportHolder.dao.getActiveReport(loadIssueDetails.reportPkId);
        // No report found, or a report with a null name, gives an empty report name.
        form.reportName = report != null && report.name != null ? report.name : "";
        form.notifyPropertyChanged(21);
        form.setPriority(context, loadIssueDetails.priority);
        form.setStatus(context, loadIssueDetails.issueStatus);
        final String assignedToID = loadIssueDetails.fixedBy;
        String assignedToName;
        // A null or whitespace-only assignee id, such as "  ", gives an empty name without a user
        // lookup.
        if (assignedToID != null && !StringsKt.isBlank(assignedToID)) {
            assignedToName = RoleHolder.dao.getUserById(assignedToID).getFullName();
        } else {
            assignedToName = "";
        }
        form.assigneeName = assignedToName;
        form.notifyPropertyChanged(1);
        form.showIssueFields();
        // distance holds est_cost. A zero amount is shown as an empty field: 12.5 gives "12.5",
        // 100.0 gives "100.0" and 0.0 gives "".
        final double amount = loadIssueDetails.distance;
        form.setEstimatedHours(amount != 0.0 ? String.valueOf(amount) : "");
        form.notifyChange();
        // This is posted after notifyChange, so observers see the form already filled.
        this.$result.postValue(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new IssueFormPopulator(this.$issueId, this.$viewModel, this.$context, this.$result, continuation);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return ((IssueFormPopulator) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
