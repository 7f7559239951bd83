package app.fetch;

import app.functions.TwoArgFunction;
import app.inject.ColorBlender;
import app.listing.Intrinsics;

import core.PlaceholderImage;
import coroutines.Continuation;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;

public final class SyncStarter extends SuspendLambda implements TwoArgFunction {
    public final SyncViewModel viewModel;

    public SyncStarter(final SyncViewModel viewModel, final Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    public final Object invoke(final Object p0, final Object p1) {
        final SyncStarter syncStarter = (SyncStarter)this.create(p0, (Continuation)p1);
        final PlaceholderImage placeholderLiteral = PlaceholderImage.INSTANCE;
        syncStarter.invokeSuspend(placeholderLiteral);
        return placeholderLiteral;
    }

    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Intrinsics.throwOnFailure(o);
        final SyncViewModel viewModel = this.viewModel;
        // The actual sync runs as a separate SyncJob on the view model's own scope, not in this
        // coroutine; create gives it a real continuation when launched.
        ColorBlender.launch(viewModel.scope, null, new SyncJob(viewModel, null), 3);
        return PlaceholderImage.INSTANCE;
    }

    @Override
    public final Continuation create(Object p0, Continuation continuation) {
        return new SyncStarter(this.viewModel, continuation);
    }
}
