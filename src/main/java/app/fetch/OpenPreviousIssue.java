/*
 * Coroutine body that steps the issue detail view model's issueLoader back and, if a previous
 * issue exists, loads it through IssueDetailViewModel.loadIssue with the captured status string.
 */
package app.fetch;

import issues.navigation.IssueIterator;
import com.dalnolia.android.data.Issue;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class OpenPreviousIssue extends SuspendLambda implements Function2<Object, Object, Object> {
    public final IssueDetailViewModel this$0;
    public final String $status;

    public OpenPreviousIssue(IssueDetailViewModel viewModel, String status, Continuation continuation) {
        super(2, continuation);
        this.this$0 = viewModel;
        this.$status = status;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OpenPreviousIssue(this.this$0, this.$status, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh copy bound to the given continuation, runs its body at once and
        // always returns Unit.
        OpenPreviousIssue task = (OpenPreviousIssue) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        IssueIterator issueLoader = this.this$0.issueLoader;
        // issueLoader is a late-set property: reading it before it is assigned throws
        // UninitializedPropertyAccessException, so it must be set before this coroutine runs.
        if (issueLoader == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("issueLoader");
            throw null;
        }
        Issue issue = issueLoader.previous();
        // A null from previous() skips the load, so the issue already shown stays in place.
        if (issue != null) {
            IssueDetailViewModel.loadIssue(this.this$0, issue, this.$status);
        }
        return Unit.INSTANCE;
    }
}
