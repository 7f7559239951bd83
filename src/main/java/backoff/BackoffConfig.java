package backoff;

import retry.RetryLimit;

/**
 * When a job is first scheduled and how its retries back off: each delay is the previous one times
 * the multiplier, starting from the base delay, within the time limit.
 */
public final class BackoffConfig {
    public final long scheduledAtMillis;
    public final RetryLimit retryLimit;
    public final RetryPolicy retryPolicy;
    public final double multiplier;
    public final double baseDelay;
    public final int timeoutMillis;

    public BackoffConfig(long scheduledAtMillis, RetryLimit retryLimit, RetryPolicy retryPolicy, double multiplier, double baseDelay, int timeoutMillis) {
        this.scheduledAtMillis = scheduledAtMillis;
        this.retryLimit = retryLimit;
        this.retryPolicy = retryPolicy;
        this.multiplier = multiplier;
        this.baseDelay = baseDelay;
        this.timeoutMillis = timeoutMillis;
    }
}
