/*
 * Tints colours by elevation. The constructor reads the theme's elevationOverlayEnabled,
 * elevationOverlayColor and colorSurface attributes and the display density once. compositeOverlay
 * then uses these to blend the overlay colour into a surface colour in proportion to its
 * elevation.
 */
package elevation;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import com.google.android.material.R;

import app.graphics.Colors;
import app.inject.ColorBlender;
import app.res.styleattrs.ThemeAttrs;

public final class ElevationOverlayHelper {
    public final boolean elevationOverlayEnabled;
    public final int elevationOverlayColor;
    public final int colorSurface;
    public final float displayDensity;

    /**
     * Returns color unchanged unless overlays are enabled and color, with alpha forced opaque,
     * equals colorSurface. The overlay fraction is (4.5 × ln(1 + elevation/density) + 2) / 100,
     * capped at 1, and zero for non-positive elevation or density: 8 px at density 2 gives (4.5 ×
     * ln 5 + 2) / 100 ≈ 0.092. The blended colour keeps the input's original alpha.
     */
    public final int compositeOverlay(int color, float elevation) {
        if (!this.elevationOverlayEnabled) {
            return color;
        }
        int surfaceColor = Colors.setAlpha(color, 255);
        if (surfaceColor != this.colorSurface) {
            return color;
        }
        float overlayAlphaFraction;
        if (this.displayDensity <= 0.0f || elevation <= 0.0f) {
            overlayAlphaFraction = 0.0f;
        } else {
            overlayAlphaFraction = Math.min(((4.5f * ((float) Math.log1p((double) (elevation / this.displayDensity)))) + 2.0f) / 100.0f, 1.0f);
        }
        int alpha = Color.alpha(color);
        surfaceColor = Colors.setAlpha(ColorBlender.blend(overlayAlphaFraction, surfaceColor, this.elevationOverlayColor), alpha);
        return surfaceColor;
    }

    public ElevationOverlayHelper(Context context) {
        boolean enabled = true;
        TypedValue value = ThemeAttrs.resolveAttr(context, R.attr.elevationOverlayEnabled);
        // Type 18 is TypedValue.TYPE_INT_BOOLEAN, so a missing, non-boolean or false attribute
        // disables overlays. Missing colour attributes fall back to 0.
        if (value == null || value.type != 18 || value.data == 0) {
            enabled = false;
        }
        this.elevationOverlayEnabled = enabled;
        value = ThemeAttrs.resolveAttr(context, R.attr.elevationOverlayColor);
        int i = 0;
        this.elevationOverlayColor = value != null ? value.data : 0;
        value = ThemeAttrs.resolveAttr(context, R.attr.colorSurface);
        if (value != null) {
            i = value.data;
        }
        this.colorSurface = i;
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }
}
