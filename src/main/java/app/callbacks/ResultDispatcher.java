package app.callbacks;

import tasks.TaskContinuation;
import tasks.TaskHandle;
import tasks.TaskResultSource;

public final class ResultDispatcher implements TaskContinuation {
    public final int kind;
    public final TaskResultSource callback;

    @Override
    public final Object dispatch(TaskHandle task) {
        // Kind 0 and any unlisted kind forward with setResult/setException; kind 1 uses the try
        // variants, which suit a callback that may already be completed. A task that neither
        // succeeded nor holds an exception forwards nothing.
        switch (this.kind) {
            case 0:
                if (task.isSuccessful()) {
                    this.callback.setResult(task.getResult());
                } else if (task.getException() != null) {
                    this.callback.setException(task.getException());
                }
                return null;
            case 1:
                if (task.isSuccessful()) {
                    this.callback.trySetResult(task.getResult());
                } else if (task.getException() != null) {
                    // Kind 1 completes the exception through callback.task, not callback itself.
                    this.callback.task.trySetException(task.getException());
                }
                return null;
            default:
                TaskResultSource source = this.callback;
                if (task.isSuccessful()) {
                    source.setResult(task.getResult());
                } else if (task.getException() != null) {
                    source.setException(task.getException());
                }
                return null;
        }
    }

    public ResultDispatcher(int i, TaskResultSource callback) {
        this.kind = i;
        this.callback = callback;
    }
}
