package app.lambdas;

import kotlin.jvm.internal.Lambda;

/**
 * Base of the small function objects written in Java: a Kotlin lambda of the given arity.
 */
public abstract class LambdaBase extends Lambda {
    protected LambdaBase(int arity) {
        super(arity);
    }
}
