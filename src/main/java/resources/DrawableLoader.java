package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Loads drawables for the current theme.
 */
public final class DrawableLoader {
    private DrawableLoader() {
    }

    /** The drawable, or null when the id names none. */
    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
