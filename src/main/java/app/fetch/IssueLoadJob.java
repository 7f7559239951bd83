/*
 * Coroutine body that loads the issue the view model's issueLoader currently points at. It hands
 * that issue, together with the stored issueId, to IssueDetailViewModel.loadIssue. The body has no
 * suspension point and returns Unit once loadIssue returns.
 */
package app.fetch;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import com.dalnolia.android.data.Issue;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import issues.navigation.IssueIterator;

public final class IssueLoadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final IssueDetailViewModel viewModel;
    public final String issueId;

    @Override
    public final Object invoke(Object p0, Object p1) {
        final IssueLoadJob issueLoadJob = (IssueLoadJob)this.create(p0, (Continuation)p1);
        final Unit placeholderLiteral = Unit.INSTANCE;
        issueLoadJob.invokeSuspend(placeholderLiteral);
        return placeholderLiteral;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(o);
        final IssueDetailViewModel viewModel = this.viewModel;
        final IssueIterator issueIterator = viewModel.issueLoader;
        // issueLoader must be set before this job runs. Otherwise Kotlin's uninitialized-property
        // exception is thrown, and the throw null after it is never reached.
        if (issueIterator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("issueLoader");
            throw null;
        }
        final Issue issue = issueIterator.current();
        // A null current issue stops the job here with an exception, before loadIssue is called.
        Intrinsics.checkNotNullExpressionValue(issue, "issue");
        IssueDetailViewModel.loadIssue(viewModel, issue, this.issueId);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object p0, Continuation continuation) {
        // Each invocation gets its own copy, with the same view model and id, bound to the given
        // continuation.
        return new IssueLoadJob(this.viewModel, this.issueId, continuation);
    }

    public IssueLoadJob(final IssueDetailViewModel viewModel, final String issueId, final Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.issueId = issueId;
    }
}
