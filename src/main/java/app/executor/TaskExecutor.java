package app.executor;

/**
 * Runs submitted tasks on the executor's own thread or threads.
 */
public interface TaskExecutor {
    void execute(Object task);
}
