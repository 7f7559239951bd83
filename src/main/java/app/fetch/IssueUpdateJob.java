/*
 * Coroutine body that takes the current user off the view model's current issue, clears that
 * issue's assignments, and then posts true to a LiveData supplied by the caller. The steps run
 * strictly in order: read the user id, load the issue details, remove the user, clear the
 * assignments, post.
 */
package app.fetch;

import androidx.lifecycle.MutableLiveData;

import app.database.RoleHolder;
import kotlin.jvm.functions.Function2;
import app.inject.ColorBlender;
import app.issue.IssueHelper;
import kotlin.jvm.internal.Intrinsics;

import com.dalnolia.android.data.Issue;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class IssueUpdateJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final IssueDetailViewModel viewModel;
    public final MutableLiveData liveData;

    @Override
    public final Object invoke(Object p0, Object p1) {
        final IssueUpdateJob issueUpdateJob = (IssueUpdateJob)this.create(p0, (Continuation)p1);
        final Unit placeholderLiteral = Unit.INSTANCE;
        issueUpdateJob.invokeSuspend(placeholderLiteral);
        return placeholderLiteral;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(o);
        final String pkId = RoleHolder.dao.getCurrentUser().userId;
        final IssueHelper issueHelper = ColorBlender.issueHelper;
        final Issue details = IssueHelper.loadIssueDetails(this.viewModel.getCurrentIssueId());
        IssueHelper.removeUserFromIssue(details, pkId);
        // Assignments are cleared by the loaded issue's own pkId, not by the id read from the view
        // model. This call goes through the issueHelper instance, while the other two helper calls
        // are static.
        issueHelper.clearIssueAssignments(details.pkId);
        // true is posted only after both updates return. An exception in any earlier step ends the
        // job with nothing posted.
        this.liveData.postValue(true);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object p0, Continuation continuation) {
        return new IssueUpdateJob(this.viewModel, this.liveData, continuation);
    }

    public IssueUpdateJob(final IssueDetailViewModel viewModel, final MutableLiveData liveData, final Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.liveData = liveData;
    }
}
