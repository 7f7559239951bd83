/*
 * Coroutine body that runs the view model's sync calculation once and posts its result as the new
 * sync status.
 */
package app.fetch;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import com.dalnolia.android.synchronizer.SyncCalculator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SyncJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SyncViewModel viewModel;

    /**
     * Arity 2 matches the receiver and continuation that invoke receives.
     */
    public SyncJob(final SyncViewModel viewModel, final Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    public final Object invoke(final Object p0, final Object p1) {
        final SyncJob syncJob = (SyncJob)this.create(p0, (Continuation)p1);
        final Unit placeholderLiteral = Unit.INSTANCE;
        syncJob.invokeSuspend(placeholderLiteral);
        return placeholderLiteral;
    }

    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(o);
        final SyncViewModel viewModel = this.viewModel;
        // calculator is a Kotlin Lazy, so the first getValue builds the SyncCalculator from its
        // initializer and later runs reuse it. postValue lets the result be published from the IO
        // thread that SyncStarter launches this body on.
        viewModel.syncStatusMutable.postValue(((SyncCalculator) viewModel.calculator.getValue()).execute());
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object p0, Continuation continuation) {
        return new SyncJob(this.viewModel, continuation);
    }
}
