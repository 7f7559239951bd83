/*
 * Adds one throwable to another's suppressed list through the Method looked up by
 * SuppressedReflection. If that method was not found, the call does nothing. Any failure,
 * including a null argument or the reflective call's own exception, is rethrown unchanged. Each
 * call to createStrategy returns a new DefaultSuppressionStrategy.
 */
package app.util.throwable;

import strategy.DefaultSuppressionStrategy;
import strategy.SuppressionStrategy;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public class SuppressedExceptionHandler {
    public void recordSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            Method method = SuppressedReflection.addSuppressedMethod;
            // The lookup leaves this null when Throwable has no matching method, and in that case
            // the exception is dropped without error.
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable th) {
            // Failures inside invoke arrive wrapped in InvocationTargetException, and they are
            // rethrown still wrapped; rethrow itself throws, so this throw is never reached and
            // only satisfies the compiler.
            throw rethrow(th);
        }
    }

    public SuppressionStrategy createStrategy() {
        return new DefaultSuppressionStrategy();
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
