/*
 * Coroutine body that starts a SyncJob in the view model's own scope and returns at once, without
 * waiting for that job.
 */
package app.fetch;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SyncStarter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SyncViewModel viewModel;

    public SyncStarter(final SyncViewModel viewModel, final Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    public final Object invoke(final Object p0, final Object p1) {
        final SyncStarter syncStarter = (SyncStarter)this.create(p0, (Continuation)p1);
        final Unit placeholderLiteral = Unit.INSTANCE;
        syncStarter.invokeSuspend(placeholderLiteral);
        return placeholderLiteral;
    }

    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(o);
        final SyncViewModel viewModel = this.viewModel;
        // The job goes into viewModel.scope, which runs on the IO dispatcher and has no parent
        // job, so cancelling the scope this starter runs in does not cancel it. DEFAULT start
        // schedules the job right away. The null continuation is replaced when launch creates the
        // coroutine through create.
        kotlinx.coroutines.BuildersKt.launch(viewModel.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SyncJob(viewModel, null));
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object p0, Continuation continuation) {
        return new SyncStarter(this.viewModel, continuation);
    }
}
