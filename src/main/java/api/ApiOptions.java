package api;

/**
 * Options a client passes when it connects to an API; keys compare them with equals.
 */
public interface ApiOptions {
}
