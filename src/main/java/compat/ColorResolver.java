package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Resolves a colour resource for the given context (theme-aware on newer Android versions).
 */
public final class ColorResolver {
    private ColorResolver() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
