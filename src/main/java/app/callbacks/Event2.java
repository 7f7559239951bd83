package app.callbacks;

/**
 * Outcome handed to a ResultListener: the value on success, or the error that ended the work.
 */
public final class Event2 {
    public final Object value;
    public final Throwable error;

    public Event2(Object value, Throwable error) {
        this.value = value;
        this.error = error;
    }

    public final boolean isSuccess() {
        return this.error == null;
    }
}
