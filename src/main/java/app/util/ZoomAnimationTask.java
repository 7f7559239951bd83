/*
 * Runs as a frame callback on the view. Each run computes the scale for the elapsed time and
 * reposts itself until the target scale is reached.
 */
package app.util;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.dalnolia.android.utils.TouchImageView;

/**
 * Animates the zoom of a TouchImageView to a target scale around a focus point (a double tap, or
 * the view centre when a pinch ended out of bounds), 500 ms, one step per frame.
 */
public final class ZoomAnimationTask implements Runnable {
    private static final float DEFAULT_DURATION = 500f;
    public final float duration;
    public final TouchImageView view;
    public final long startTime;
    public final float startScale;
    public final float targetScale;
    public final float focusX;
    public final float focusY;
    public final boolean stretchImageToSuper;
    private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    public ZoomAnimationTask(TouchImageView view, float targetScale, float focusX, float focusY, boolean stretchImageToSuper) {
        this(view, targetScale, focusX, focusY, stretchImageToSuper, DEFAULT_DURATION);
    }

    /** Same, over durationMs milliseconds. */
    public ZoomAnimationTask(TouchImageView view, float targetScale, float focusX, float focusY, boolean stretchImageToSuper, float durationMs) {
        this.duration = durationMs;
        this.view = view;
        // ANIMATE_ZOOM is set here, before the first frame, so a new double-tap zoom cannot start
        // while this one runs.
        TouchImageView.setState(view, TouchState.ANIMATE_ZOOM);
        this.startTime = System.currentTimeMillis();
        this.startScale = view.normalizedScale;
        this.targetScale = targetScale;
        this.focusX = focusX;
        this.focusY = focusY;
        this.stretchImageToSuper = stretchImageToSuper;
    }

    @Override
    public void run() {
        // For example, 250 ms into 500 gives t = 0.5, and the interpolator maps 0.5 to 0.5, so
        // going from scale 1 to 3 the wanted scale is 2.
        float t = Math.min(1f, (System.currentTimeMillis() - startTime) / duration);
        t = interpolator.getInterpolation(t);
        float wanted = startScale + t * (targetScale - startScale);
        // scaleImage takes a factor relative to the current scale, so the ratio is passed; with a
        // current scale of 1.5 and a wanted scale of 2, that is about 1.33.
        double delta = wanted / view.normalizedScale;
        view.scaleImage(delta, focusX, focusY, stretchImageToSuper);
        view.setImageMatrix(view.matrix);
        if (t < 1f) {
            view.postOnAnimation(this);
        } else {
            // Returning to NONE allows double-tap zoom again.
            TouchImageView.setState(view, TouchState.NONE);
        }
    }
}
