package app.fetch;

import android.content.Intent;

import android.content.Context;
import android.text.TextUtils;

import com.dalnolia.android.data.UserData;

import app.database.ConstantsHolder;
import app.database.RoleHolder;
import app.report.MediaTypes;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.dalnolia.android.data.Issue;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.util.ArrayList;

import app.database.DatabaseHelper;
import app.issue.IssueHelper;
import app.issue2.AddIssueTransaction;
import app.issue2.IssueLiveStore;
import app.issue2.IssueRepository2;
import app.issue2.UpdateIssueTask;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModel;

import app.ui.DependencyFactory;
import app.issueform.IssueFormViewModel;
import kotlin.Lazy;
import kotlinx.coroutines.Job;

/**
 * Holds the issue form filled by the coroutine tasks. result and mutableResult are the same
 * LiveData object.
 */
public final class IntentViewModel extends ViewModel {
    public Job job;
    public IssueFormViewModel form = new IssueFormViewModel();
    public final MutableLiveData mutableResult = new MutableLiveData();
    public final MutableLiveData result = mutableResult;
    public final Lazy issueFormLazy = kotlin.LazyKt.lazy(DependencyFactory.KIND_12);
    public final Lazy reportLazy = kotlin.LazyKt.lazy(DependencyFactory.KIND_13);
    /** The form the create and edit screens bind (the same object as form). */
    public IssueFormViewModel issueUiModel = form;
    public IssueFormViewModel issueForm = form;
    /** Component names matching the typed text, posted by CompanySearchQuery. */
    public final MutableLiveData suggestions = mutableResult;
    /** Whether the last add succeeded. */
    public final MutableLiveData saveResult = new MutableLiveData();
    private IssueLiveStore issueStore;
    private IssueRepository2 issueUpdater;
    private final Observer<Object> saveForwarder = value -> saveResult.setValue(value);

    private IssueLiveStore getIssueStore() {
        if (issueStore == null) {
            issueStore = new IssueLiveStore(DatabaseHelper.getInstance().getDatabase());
            issueStore.resultLive.observeForever(saveForwarder);
        }
        return issueStore;
    }

    private IssueRepository2 getIssueUpdater() {
        if (issueUpdater == null) {
            issueUpdater = new IssueRepository2(DatabaseHelper.getInstance().getDatabase());
        }
        return issueUpdater;
    }

    /**
     * Inserts the form's issue, created by userId now, with its media (ids and upload flags in
     * pairs) and, when drawingKey is set, the pins placed for it. saveResult receives the outcome.
     */
    public final void addIssue(String userId, ArrayList mediaIds, ArrayList uploadStatus, String drawingKey) {
        Issue issue = issueUiModel.issue;
        String now = NTPTimeUpdater.getInstance().getUTCDateTime();
        issue.identifiedBy = userId;
        issue.dismissedBy = now;
        issue.assignedDate = now;
        issue.isNew = true;
        IssueLiveStore store = getIssueStore();
        BuildersKt.launch(store.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new AddIssueTransaction(store, issue, drawingKey, mediaIds, uploadStatus, null));
    }

    /**
     * Saves the edited form issue with its media list and, when drawingId is set, its pins. The
     * stored copy tells whether the assignee or the status changed. getUpdateResult receives the
     * outcome.
     */
    public final void updateIssue(ArrayList mediaIds, ArrayList mediaStatuses, String drawingId) {
        Issue issue = issueUiModel.issue;
        Issue stored = IssueHelper.loadIssueWithUser(issue.pkId);
        String previousAssignee = stored != null ? stored.fixedBy : "";
        boolean assigneeChanged = stored == null || !TextUtils.equals(stored.fixedBy, issue.fixedBy);
        boolean statusChanged = stored != null && !TextUtils.equals(stored.issueStatus, issue.issueStatus);
        issue.assignedDate = NTPTimeUpdater.getInstance().getUTCDateTime();
        issue.isNew = true;
        IssueRepository2 updater = getIssueUpdater();
        BuildersKt.launch(updater.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new UpdateIssueTask(updater, issue, previousAssignee, assigneeChanged, statusChanged, drawingId, mediaIds, mediaStatuses, null));
    }

    /**
     * Fills the form with a stored issue for editing: its fields, project, report, status,
     * priority and assignee. The returned LiveData receives true once the form holds it.
     */
    public final MutableLiveData loadFormData(String issueId, Context context) {
        MutableLiveData loaded = new MutableLiveData();
        Issue issue = IssueHelper.loadIssueDetails(issueId);
        IssueFormViewModel model = issueUiModel;
        model.issue = issue;
        // setProject clears the report, so the issue's report id is read first.
        String reportId = issue.reportPkId;
        model.setProject(ConstantsHolder.helper.getProject(issue.comment));
        model.setReport(MediaTypes.dataTypes.getReport(reportId));
        model.setStatus(context, issue.issueStatus);
        model.setPriority(context, issue.priority);
        model.showIssueFields();
        if (!TextUtils.isEmpty(issue.fixedBy)) {
            UserData assignee = RoleHolder.dao.getUserById(issue.fixedBy);
            model.assigneeName = assignee != null ? assignee.getFullName() : issue.fixedBy;
        }
        model.notifyChange();
        loaded.setValue(Boolean.TRUE);
        return loaded;
    }

    public final MutableLiveData getUpdateResult() {
        return getIssueUpdater().result;
    }

    @Override
    protected void onCleared() {
        if (issueStore != null) {
            issueStore.resultLive.removeObserver(saveForwarder);
        }
    }

    public final void loadFromIntent(final Intent intent) {
        handleIntent(intent);
    }

    public final void handleIntent(final Intent intent) {
        // Each call starts a separate IntentTargetResolver, and every one writes the same form.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new IntentTargetResolver(intent, this, null));
    }

}
