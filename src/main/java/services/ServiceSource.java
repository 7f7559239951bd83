package services;

/**
 * A service that may become available later (for example once an optional module is installed).
 */
public interface ServiceSource {
    /**
     * Hands the service to handler once it is available: at once when it already is, otherwise
     * when it arrives.
     */
    void runAfter(Object handler);
}
