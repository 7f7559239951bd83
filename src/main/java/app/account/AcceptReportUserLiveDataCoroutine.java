/*
 * Wraps one suspend call in a two-state machine. invoke builds a new instance with create and
 * starts it through invokeSuspend, which calls the Kt helper once and passes itself as the
 * continuation. label is the only state that changes; it is set to 1 before the helper runs, so a
 * later resume finishes instead of calling the helper again.
 */
package app.account;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Accepts a report-user invitation on the backend.
 * The block of a coroutine launched on the repository's scope: it runs AcceptReportUserLiveDataCoroutineKt.acceptReportUserLiveDataCoroutine once, which
 * posts its result to the given LiveData.
 */
public final class AcceptReportUserLiveDataCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final com.dalnolia.android.data.Event event;
    public final androidx.lifecycle.MutableLiveData liveData;
    public final ProfileRepository repository;
    public final String projectUserId;
    /**
     * 0 means the helper has not been called, 1 means it was; other values end in
     * IllegalStateException.
     */
    private int label;

    public AcceptReportUserLiveDataCoroutine(com.dalnolia.android.data.Event event, androidx.lifecycle.MutableLiveData liveData, ProfileRepository repository, String projectUserId, Continuation continuation) {
        super(2, continuation);
        this.event = event;
        this.liveData = liveData;
        this.repository = repository;
        this.projectUserId = projectUserId;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Must be set before the call, because the helper may suspend and the next
                // invokeSuspend is the resume.
                this.label = 1;
                Object outcome = AcceptReportUserLiveDataCoroutineKt.acceptReportUserLiveDataCoroutine(repository, event, liveData, projectUserId, this);
                // The suspension marker goes back to the caller; the helper's result comes later
                // through this continuation.
                if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return outcome;
                }
                break;
            // Resume path: throwOnFailure rethrows a failure carried in result, otherwise the
            // block completes with Unit.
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
        // The value argument is ignored; each launch gets its own copy, starting at label 0, with
        // the same captured arguments.
        return new AcceptReportUserLiveDataCoroutine(event, liveData, repository, projectUserId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AcceptReportUserLiveDataCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
