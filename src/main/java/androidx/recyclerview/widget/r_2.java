package androidx.recyclerview.widget;

/**
 * Reply of a legacy server request (app.loader.ServerRequest), handed to ResultCallback.deliver
 * on the main thread. Project class kept under the name its callers import.
 * a is the request type; c tells success; d is the reply (String text or Bitmap) on success; e is
 * the error message on failure.
 */
public final class r_2 {
    /** Request type the caller gave the request. */
    public final int a;
    /** Response type: 0 text, 1 image. */
    public final int b;
    /** True when the server answered 200 and d holds the reply. */
    public final boolean c;
    /** The reply: a String for response type 0, a Bitmap (or null) for 1. */
    public final Object d;
    /** Error message when c is false. */
    public final Object e;
    /** The exception that ended a failed request. */
    public final Exception error;
    /** Location sent with the request, if any. */
    public final Object location;
    /** Bearing sent with the request (-9999999 when none). */
    public final double bearing;

    /** A reply that arrived. */
    public r_2(Object data, int requestType, int responseType, boolean success, Object location) {
        this.a = requestType;
        this.b = responseType;
        this.c = success;
        this.d = data;
        this.e = null;
        this.error = null;
        this.location = location;
        this.bearing = -9999999;
    }

    /** A request that failed with error. */
    public r_2(int requestType, Exception error, String message, Object location, double bearing) {
        this.a = requestType;
        this.b = -1;
        this.c = false;
        this.d = null;
        this.e = message;
        this.error = error;
        this.location = location;
        this.bearing = bearing;
    }
}
