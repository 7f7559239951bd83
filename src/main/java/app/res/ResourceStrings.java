package app.res;

import android.content.Context;

/**
 * Reads a string resource; the description names the resource for error reports.
 */
public final class ResourceStrings {
    private ResourceStrings() {
    }

    public static String getString(Context context, int resId, String description) {
        String value = context.getResources().getString(resId);
        if (value == null) {
            throw new NullPointerException(description);
        }
        return value;
    }
}
