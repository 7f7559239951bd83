/*
 * Holds one shared LinearInterpolator for animations; the class cannot be instantiated.
 */
package anim;

import android.view.animation.LinearInterpolator;

/** Shared animation interpolators. */
public final class Interpolators {
    public static final LinearInterpolator linear = new LinearInterpolator();

    private Interpolators() {
    }
}
