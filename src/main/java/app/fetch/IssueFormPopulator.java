package app.fetch;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.dalnolia.android.data.Issue;

import app.database.RoleHolder;
import app.issue.IssueHelper;
import app.issueform.IssueFormViewModel;
import app.priority.PriorityLabels;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

/**
 * Loads one issue by id, copies its fields into the form and notifies a binding property after
 * each write, then posts Unit to $result.
 */
public final class IssueFormPopulator extends SuspendLambda implements Function2 {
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
        // The loaded issue is dereferenced right away, so loadIssueDetails must return an issue
        // for this id.
        final Issue loadIssueDetails = IssueHelper.loadIssueDetails(this.$issueId);
        final IssueFormViewModel form = this.$viewModel.form;
        final Context context = this.$context;
        // form.issue must point at the loaded issue before the steps below, which write
        // companyName through contactInfo into form.issue as well as the form.
        form.issue = loadIssueDetails;
        form.assignedToId = loadIssueDetails.assignedToID;
        form.issueStatus = loadIssueDetails.issueStatus;
        form.projectName = loadIssueDetails.projectName;
        form.notifyPropertyChanged(19);
        form.reportName = loadIssueDetails.reportName;
        form.notifyPropertyChanged(21);
        final String companyName = loadIssueDetails.companyName;
        form.companyName = companyName;
        form.issue.companyName = companyName;
        form.notifyPropertyChanged(2);
        final String description = loadIssueDetails.description;
        form.description = description;
        form.issue.description = description;
        form.notifyPropertyChanged(5);
        final String location = loadIssueDetails.location;
        form.location = location;
        form.issue.location = location;
        form.notifyPropertyChanged(16);
        form.priority = PriorityLabels.getLabel(context, loadIssueDetails.priority);
        form.notifyPropertyChanged(17);
        // applyPriority reads form.issue.priority, which is now the loaded issue's value, after
        // the label has been set.
        form.applyPriority(context, form.issue.priority);
        String deadline;
        // A blank deadline gives an empty field without calling getDateFromDateTime.
        if (!StringsKt.isBlank(loadIssueDetails.deadline)) {
            deadline = AppUtils.getDateFromDateTime(loadIssueDetails.deadline);
        } else {
            deadline = "";
        }
        form.deadline = deadline;
        form.notifyPropertyChanged(4);
        form.applyIssueStatus(context, loadIssueDetails.issueStatus);
        final String assignedToID = loadIssueDetails.assignedToID;
        String assignedToName;
        // Only a non-null, non-blank assignee is looked up. The user lookup's result is
        // dereferenced, so the id must match a stored user.
        if (assignedToID != null && !StringsKt.isBlank(assignedToID)) {
            assignedToName = RoleHolder.dao.getUserById(loadIssueDetails.assignedToID).getFullName();
        } else {
            assignedToName = "";
        }
        form.assignedToName = assignedToName;
        form.notifyPropertyChanged(1);
        final String tags = loadIssueDetails.tags;
        form.tags = tags;
        form.issue.tags = tags;
        form.notifyPropertyChanged(23);
        final String referenceText = loadIssueDetails.referenceText;
        form.referenceText = referenceText;
        form.issue.referenceText = referenceText;
        form.notifyPropertyChanged(20);
        final String contactInfo = loadIssueDetails.contactInfo;
        form.contactInfo = contactInfo;
        form.issue.contactInfo = contactInfo;
        form.notifyPropertyChanged(3);
        // A zero amount is shown as an empty field
        final double amount = loadIssueDetails.amount;
        // For example, 12.5 gives "12.5", 100.0 gives "100.0" and 0.0 gives "".
        form.setAmount(amount != 0.0 ? String.valueOf(amount) : "");
        // Unit is posted only after every field is written, so observers see a filled form.
        this.$result.j(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        // Each run gets a fresh instance carrying the same issue id, view model, context and
        // result.
        return new IssueFormPopulator(this.$issueId, this.$viewModel, this.$context, this.$result, continuation);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return ((IssueFormPopulator) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
