package api;

/**
 * Outcome of one backend command as read from its JSON reply: success is true when error_code was
 * 0, message carries error_msg (or why the reply could not be read). data and error hold the
 * payload or the failure of a call that returns one.
 */
public class ApiResult {
    public boolean success;
    public String message;
    public int responseCode;
    public String tag;
    public Object data;
    public Exception error;

    public ApiResult() {
    }

    public ApiResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
