/*
 * Base for coroutine bodies with restricted suspension: the constructor rejects any completion
 * whose context is not EmptyCoroutineContext, and getContext always returns that empty context.
 */
package coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public abstract class DropdownClickListener extends ReportFileStore {

    public DropdownClickListener(Continuation completion) {
        super(completion);
        // A null completion is accepted and skips the check.
        if (completion != null && completion.getContext() != EmptyCoroutineContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
