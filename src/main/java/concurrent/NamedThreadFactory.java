package concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Thread factory whose threads all carry the given name, so they can be told apart in traces.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = this.defaultFactory.newThread(runnable);
        thread.setName(this.name);
        return thread;
    }
}
