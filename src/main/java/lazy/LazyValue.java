package lazy;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * A value computed on first use by its initializer and kept afterwards (synchronized, like
 * Kotlin's {@code lazy {}}). It is also a {@link Lazy}, so Kotlin code can delegate to it.
 */
public final class LazyValue<T> implements Lazy<T> {
    private final Lazy<T> delegate;

    public LazyValue(Function0<? extends T> initializer) {
        this.delegate = LazyKt.lazy(initializer);
    }

    /** Creates a lazily computed value from its initializer. */
    public static <T> LazyValue<T> lazy(Function0<? extends T> initializer) {
        return new LazyValue<>(initializer);
    }

    @Override
    public T getValue() {
        return delegate.getValue();
    }

    /** Same as {@link #getValue()}. */
    public T get() {
        return delegate.getValue();
    }

    @Override
    public boolean isInitialized() {
        return delegate.isInitialized();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
