package app.text;

import android.content.Context;

/**
 * Starts string concatenations and reads string resources.
 */
public final class StringAppender {

    private StringAppender() {
    }

    /**
     * A new builder holding value, ready for more parts to be appended.
     */
    public static StringBuilder newBuilder(String value) {
        return new StringBuilder(value);
    }

    public static StringBuilder snapshot(String value) {
        return new StringBuilder(value);
    }

    public static StringBuilder of(String value) {
        return new StringBuilder(value);
    }

    /**
     * The string resource resId; throws NullPointerException naming expression when the lookup
     * gives null.
     */
    public static String getString(Context context, int resId, String expression) {
        String text = context.getResources().getString(resId);
        if (text == null) {
            throw new NullPointerException(expression + " must not be null");
        }
        return text;
    }
}
