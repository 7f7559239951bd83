package refs;

/**
 * Holds the date picked for a date question, in milliseconds (-1 while none is parsed), shared
 * between the question view and its click and date-set listeners.
 */
public final class DateHolder {
    public long millis;

    public long getValue() {
        return millis;
    }

    public void setValue(long value) {
        this.millis = value;
    }
}
