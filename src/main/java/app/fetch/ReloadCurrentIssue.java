/*
 * Coroutine body that reloads the issue the view model's issueLoader currently points at, passing
 * it with the captured status string to IssueDetailViewModel.loadIssue.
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

public final class ReloadCurrentIssue extends SuspendLambda implements Function2<Object, Object, Object> {
    public final IssueDetailViewModel this$0;
    public final String $status;

    public ReloadCurrentIssue(IssueDetailViewModel viewModel, String status, Continuation continuation) {
        super(2, continuation);
        this.this$0 = viewModel;
        this.$status = status;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReloadCurrentIssue(this.this$0, this.$status, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh copy bound to the given continuation, runs its body at once and
        // always returns Unit.
        ReloadCurrentIssue task = (ReloadCurrentIssue) create((CoroutineScope) obj, (Continuation) obj2);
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
        Issue issue = issueLoader.current();
        // Unlike the next and previous steps, there is no skip here: a null from current() throws
        // at this check, so the loader must always have a current issue.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(issue, "issue");
        IssueDetailViewModel.loadIssue(this.this$0, issue, this.$status);
        return Unit.INSTANCE;
    }
}
