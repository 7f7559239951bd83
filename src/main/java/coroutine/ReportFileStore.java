package coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

/**
 * Base of the continuation classes in this package: Kotlin's own continuation base, which runs
 * invokeSuspend and resumes the completion with its result.
 */
public abstract class ReportFileStore extends BaseContinuationImpl {
    public ReportFileStore(Continuation completion) {
        super(completion);
    }
}
