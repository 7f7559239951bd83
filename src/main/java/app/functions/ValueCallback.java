package app.functions;

/**
 * Receives one value each time its source changes.
 */
public interface ValueCallback {
    void onChanged(Object value);
}
