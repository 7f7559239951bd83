package app.graphics;

import androidx.core.graphics.ColorUtils;

/**
 * Colour int helpers.
 */
public final class Colors {
    private Colors() {
    }

    /** color with its alpha replaced by alpha (0-255). */
    public static int setAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
