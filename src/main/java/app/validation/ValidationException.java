package app.validation;

/**
 * A form cannot be submitted: a required answer or the signature is missing. The message says
 * which.
 */
public class ValidationException extends RuntimeException {
    public ValidationException(String message) {
        super(message);
    }
}
