package timing;

/** Told when a timed wait runs out, with the time left and what was waited for. */
public interface TimeoutCallback {
    void onTimeout(long timeRemaining, String timeoutSource);
}
