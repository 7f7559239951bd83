package app.presenter;

import app.executor.TaskExecutor;

/**
 * Base of presenters whose background work goes through one task executor.
 */
public abstract class Presenter {
    public final TaskExecutor taskExecutor;

    public Presenter(TaskExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
    }
}
