package app.fetch;

import app.functions.TwoArgFunction;
import app.listing.Intrinsics;

import com.dalnolia.android.synchronizer.SyncCalculator;

import core.PlaceholderImage;
import coroutines.Continuation;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;

public final class SyncJob extends SuspendLambda implements TwoArgFunction {
    public final SyncViewModel viewModel;

    public SyncJob(final SyncViewModel viewModel, final Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    /**
     * Each call builds a fresh job through create and runs its body at once; the body never
     * suspends, so the returned placeholder is the final result.
     */
    public final Object invoke(final Object p0, final Object p1) {
        final SyncJob syncJob = (SyncJob)this.create(p0, (Continuation)p1);
        final PlaceholderImage placeholderLiteral = PlaceholderImage.INSTANCE;
        syncJob.invokeSuspend(placeholderLiteral);
        return placeholderLiteral;
    }

    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Intrinsics.throwOnFailure(o);
        final SyncViewModel viewModel = this.viewModel;
        // postValue lets this background job publish; the lazy calculator is built on first use
        // here.
        viewModel.syncStatusMutable.postValue(((SyncCalculator) viewModel.calculator.getValue()).execute());
        return PlaceholderImage.INSTANCE;
    }

    @Override
    public final Continuation create(Object p0, Continuation continuation) {
        return new SyncJob(this.viewModel, continuation);
    }
}
