/*
 * Forwards the outcome of a finished Play services Task to a TaskCompletionSource when used as a
 * continuation, and always returns null. Kind 1 completes the source with the try calls. Every
 * other kind uses setResult and setException, which throw if the source is already complete.
 */
package app.callbacks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ResultDispatcher implements Continuation {
    /**
     * Selects the completion style in then. Only 1 has its own behaviour, so 0, the default branch
     * and every other value act alike.
     */
    public final int kind;
    public final TaskCompletionSource callback;

    @Override
    public final Object then(Task task) {
        switch (this.kind) {
            case 0:
                // A task that ends without success and without an exception, such as a canceled
                // one, leaves the source pending.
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
                    // Kind 1 uses the try variant, so an already completed source is left as it is.
                    this.callback.trySetException(task.getException());
                }
                return null;
            default:
                TaskCompletionSource source = this.callback;
                if (task.isSuccessful()) {
                    source.setResult(task.getResult());
                } else if (task.getException() != null) {
                    source.setException(task.getException());
                }
                return null;
        }
    }

    public ResultDispatcher(int i, TaskCompletionSource callback) {
        this.kind = i;
        this.callback = callback;
    }
}
