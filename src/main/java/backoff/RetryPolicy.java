/*
 * Holds three independent flags, fixed at construction, one each for network errors, server errors
 * and timeouts.
 */
package backoff;

/** Which failures a job is retried after. */
public final class RetryPolicy {
    public final boolean onNetworkError;
    public final boolean onServerError;
    public final boolean onTimeout;

    public RetryPolicy(boolean onNetworkError, boolean onServerError, boolean onTimeout) {
        this.onNetworkError = onNetworkError;
        this.onServerError = onServerError;
        this.onTimeout = onTimeout;
    }
}
