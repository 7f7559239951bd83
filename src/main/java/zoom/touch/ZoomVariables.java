/*
 * An immutable value holding a zoom scale, a focus point and an ImageView scale type, with
 * field-by-field equality, hashing and a readable toString.
 */
package zoom.touch;

import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class ZoomVariables {
    public final float focusX;
    public final float focusY;
    public final float scale;
    public final ImageView.ScaleType scaleType;

    public ZoomVariables(final float scale, final float focusX, final float focusY, final ImageView.ScaleType scaleType) {
        // A null scale type is rejected here, so the null check in hashCode never sees null.
        Intrinsics.checkNotNullParameter(scaleType, "scaleType");
        this.scale = scale;
        this.focusX = focusX;
        this.focusY = focusY;
        this.scaleType = scaleType;
    }

    @Override
    public String toString() {
        return "ZoomVariables(scale=" + this.scale + ", focusX=" + this.focusX + ", focusY=" + this.focusY + ", scaleType=" + this.scaleType + ')';
    }

    @Override
    public boolean equals(final Object obj) {
        if (this != obj) {
            if (obj instanceof ZoomVariables) {
                final ZoomVariables zoomVariables = (ZoomVariables) obj;
                // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. This
                // matches the floatToIntBits-based hash, so equal objects hash alike.
                if (Float.compare(this.scale, zoomVariables.scale) != 0 || Float.compare(this.focusX, zoomVariables.focusX) != 0 || Float.compare(this.focusY, zoomVariables.focusY) != 0 || !Intrinsics.areEqual(this.scaleType, zoomVariables.scaleType)) {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares, with the usual multiplier of 31.
        return (((Float.floatToIntBits(this.scale) * 31 + Float.floatToIntBits(this.focusX)) * 31 + Float.floatToIntBits(this.focusY)) * 31 + (this.scaleType != null ? this.scaleType.hashCode() : 0));
    }
}
