package retry;

/** How many attempts a retried job may make. */
public final class RetryLimit {
    public final int maxAttempts;

    public RetryLimit(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }
}
