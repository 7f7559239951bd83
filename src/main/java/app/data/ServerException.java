package app.data;

/**
 * A failure reported by the server itself. {@link #message} is the server's text, shown to the
 * user as it is.
 */
public class ServerException extends Exception {
    public final String message;

    public ServerException(String message) {
        super(message);
        this.message = message;
    }

    public final String message() {
        return this.message;
    }
}
