package app.view.helpers;

import android.content.Context;
import android.view.GestureDetector;

/**
 * Holds the gesture detector of an annotation shape; the shape feeds its touches to
 * {@code impl.detector} and receives taps, double taps and flings as its listener.
 */
public final class GestureHandler {
    public static final class Impl {
        public final GestureDetector detector;

        Impl(GestureDetector detector) {
            this.detector = detector;
        }
    }

    public final Impl impl;

    /** listener may also implement GestureDetector.OnDoubleTapListener to get double taps. */
    public GestureHandler(Context context, GestureDetector.OnGestureListener listener) {
        GestureDetector detector = new GestureDetector(context, listener);
        if (listener instanceof GestureDetector.OnDoubleTapListener) {
            detector.setOnDoubleTapListener((GestureDetector.OnDoubleTapListener) listener);
        }
        this.impl = new Impl(detector);
    }
}
