package app.callbacks;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

/**
 * Small checks and conversions shared by the helpers.
 */
public final class Preconditions {
    private Preconditions() {
    }

    /** True when both are null or a.equals(b). */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /** Returns reference, or throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /** dp converted to pixels with the context's display density. */
    public static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Closes closeable, ignoring null and any IOException. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // Nothing useful can be done when closing fails.
        }
    }
}
