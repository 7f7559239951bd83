/*
 * Reads one issue's comments and hands them to the detail view model, as a coroutine body launched
 * with an IssueDetailViewModel and an issue id. It does one blocking read and one post, and
 * returns without suspending.
 */
package app.fetch;

import app.database.UserHolder;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Posts to pendingLiveData the comments of issue $issueId (UserHolder.dao reads issue_comment). The view model
 * also exposes that LiveData as pending.
 */
public final class PostIssueTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final IssueDetailViewModel $detailViewModel;
    public final String $issueId;

    public PostIssueTask(final IssueDetailViewModel $detailViewModel, final String $issueId, final Continuation $completion) {
        super(2, $completion);
        this.$detailViewModel = $detailViewModel;
        this.$issueId = $issueId;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        // postValue rather than setValue lets this run on a background dispatcher; observers
        // receive the value on the main thread.
        this.$detailViewModel.pendingLiveData.postValue(UserHolder.dao.getIssueComments(this.$issueId));
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        // Copies both captured values into a new instance bound to the given continuation, which
        // invoke then runs.
        return new PostIssueTask(this.$detailViewModel, this.$issueId, continuation);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return ((PostIssueTask) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
