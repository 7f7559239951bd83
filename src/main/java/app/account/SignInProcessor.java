/*
 * Drives one suspend call through a two-state machine. invoke obtains a fresh instance via create
 * and starts it with invokeSuspend, which calls the Kt helper once and passes itself as the
 * continuation. label is the only mutable state; it moves from 0 to 1 before the helper runs, so a
 * resume after suspension only checks the result.
 */
package app.account;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Signs the user in (see SignInProcessor.kt).
 * The block of a coroutine launched on the repository's scope: it runs SignInProcessorKt.signInProcessor once, which
 * posts its result to the given LiveData.
 */
public final class SignInProcessor extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CameraCaptureHolder holder;
    public final androidx.lifecycle.MutableLiveData liveData;
    public final java.util.Hashtable params;
    public final String userId;
    public final String deviceId;
    /**
     * Resume point: 0 on first entry, 1 after the helper was called; any other value throws.
     */
    private int label;

    public SignInProcessor(CameraCaptureHolder holder, androidx.lifecycle.MutableLiveData liveData, java.util.Hashtable params, String userId, String deviceId, Continuation continuation) {
        super(2, continuation);
        this.holder = holder;
        this.liveData = liveData;
        this.params = params;
        this.userId = userId;
        this.deviceId = deviceId;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Updated before the call so that resuming after a suspension never starts a
                // second sign-in.
                this.label = 1;
                Object outcome = SignInProcessorKt.signInProcessor(holder, liveData, params, userId, deviceId, this);
                // Hands the suspension marker back; the helper resumes this object when it
                // finishes.
                if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return outcome;
                }
                break;
            // throwOnFailure rethrows an exception from the suspended helper, otherwise the block
            // ends with Unit.
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope value is not used; the captured arguments go unchanged into a new instance
        // with label 0.
        return new SignInProcessor(holder, liveData, params, userId, deviceId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SignInProcessor) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
