package app.lambdas;

import kotlin.jvm.internal.Lambda;

/**
 * Base of the Java-written function objects: carries the arity (the number of invoke arguments)
 * like a compiled Kotlin lambda, so they can be passed wherever a Kotlin function type is taken.
 */
public abstract class BaseLambda extends Lambda {
    public BaseLambda(int arity) {
        super(arity);
    }
}
