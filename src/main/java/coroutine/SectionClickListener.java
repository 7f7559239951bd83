/*
 * Base for continuations that carry a coroutine context and cache an intercepted wrapper.
 * intercepted builds the wrapper once, as a DispatchedContinuation when the context has an
 * interceptor and as this object otherwise. releaseIntercepted frees that wrapper and then stores
 * CompletedContinuation, so a later intercepted call returns that marker instead of building a new
 * wrapper.
 */
package coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;

import kotlin.coroutines.jvm.internal.CompletedContinuation;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.internal.DispatchedContinuation;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class SectionClickListener extends ReportFileStore {

    private transient Continuation<Object> intercepted;
    private final CoroutineContext _context;

    public SectionClickListener(Continuation completion, CoroutineContext context) {
        super(completion);
        this._context = context;
    }

    public SectionClickListener(Continuation completion) {
        // The context is taken from the completion; a null completion leaves it null, and
        // getContext then throws.
        this(completion, completion != null ? completion.getContext() : null);
    }

    public final Continuation<Object> intercepted() {
        Continuation<Object> intercepted = this.intercepted;
        if (intercepted == null) {
            CoroutineContext context = getContext();
            ContinuationInterceptor continuationInterceptor = (ContinuationInterceptor) context.get(ContinuationInterceptor.Key);
            if (continuationInterceptor != null) {
                // Any interceptor that is not a CoroutineDispatcher fails this cast.
                CoroutineDispatcher dispatcher = (CoroutineDispatcher) continuationInterceptor;
                intercepted = new DispatchedContinuation(dispatcher, this);
            } else {
                intercepted = this;
            }
            this.intercepted = intercepted;
        }
        return intercepted;
    }

    @Override
    public void releaseIntercepted() {
        Continuation<Object> continuation = this.intercepted;
        // Only a wrapper built by intercepted is released; a null cache or a cache holding this
        // object needs no release.
        if (continuation != null && continuation != this) {
            CoroutineContext context = getContext();
            Element element = context.get(ContinuationInterceptor.Key);
            // Throws if the context no longer holds an interceptor, although a wrapper was built
            // from one.
            Intrinsics.checkNotNull(element);
            ((DispatchedContinuation) continuation).release$kotlinx_coroutines_core();
        }
        this.intercepted = CompletedContinuation.INSTANCE;
    }

    @Override
    public CoroutineContext getContext() {
        CoroutineContext coroutineContext = this._context;
        Intrinsics.checkNotNull(coroutineContext);
        return coroutineContext;
    }
}
