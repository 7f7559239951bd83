/*
 * Feeds pinch-zoom gestures from a ScaleGestureDetector into one of three views chosen by kind: 0
 * CalendarFragment, 1 ImageEditView, 2 TouchImageView. For kinds 0 and 2, onScaleBegin marks the
 * view as zooming and onScale applies each incremental factor at the pinch focus. onScaleEnd then
 * clears that state and, if the zoom ended outside the allowed range, animates it back to the
 * nearest limit around the view centre. The ImageEditView only gets the per-step zoom and a
 * gesture lock.
 */
package zoom.touch;

import android.view.ScaleGestureDetector;
import android.view.View;

import com.fenrozo.android.krop.util.SizeF;
import com.dalnolia.android.pdfdrawing.ImageEditView;
import com.dalnolia.android.utils.TouchImageView;

import kotlin.jvm.internal.Intrinsics;
import app.util.TouchState;
import app.util.ZoomAnimationTask;

public final class TouchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    /**
     * The default branches serve kind 2 in onScale and onScaleBegin, but kind 1 in onScaleEnd. The
     * constructor takes the view first and the kind second.
     */
    public int kind;
    public final View target;

    public TouchScaleListener(final View target, final int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onScale(final ScaleGestureDetector scaleGestureDetector) {
        final int kind = this.kind;
        final View target = this.target;
        switch (kind) {
            default: {
                final TouchImageView touchImageView = (TouchImageView) target;
                final double scaleFactor = scaleGestureDetector.getScaleFactor();
                final float focusX = scaleGestureDetector.getFocusX();
                final float focusY = scaleGestureDetector.getFocusY();
                final int defaultState = TouchImageView.DEFAULT_STATE;
                // ScaleGestureDetector reports each factor relative to the previous event, so
                // repeated calls compound the scale over the gesture.
                touchImageView.scaleImage(scaleFactor, focusX, focusY, true);
                return true;
            }
            case 1: {
                final float scaleFactor2 = scaleGestureDetector.getScaleFactor();
                ((ImageEditView) target).gestureLocked = true;
                ImageEditView.applyZoom((ImageEditView) target, scaleFactor2);
                return true;
            }
            case 0: {
                Intrinsics.checkNotNullParameter(scaleGestureDetector, "detector");
                ((CalendarFragment) target).scaleImage(scaleGestureDetector.getScaleFactor(), scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY(), true);
                ((CalendarFragment) target).fixTranslation();
                final Runnable imageMoveListener = ((CalendarFragment) target).getImageMoveListener();
                if (imageMoveListener != null) {
                    imageMoveListener.run();
                }
                return true;
            }
        }
    }

    @Override
    public boolean onScaleBegin(final ScaleGestureDetector scaleGestureDetector) {
        switch (this.kind) {
            default: {
                TouchImageView.setState((TouchImageView) this.target, TouchState.ZOOM);
                return true;
            }
            case 0: {
                Intrinsics.checkNotNullParameter(scaleGestureDetector, "detector");
                ((CalendarFragment) this.target).state = TouchMode.ZOOM;
                return true;
            }
            case 1: {
                // The ImageEditView keeps the base behaviour, which accepts the gesture.
                return super.onScaleBegin(scaleGestureDetector);
            }
        }
    }

    @Override
    public void onScaleEnd(final ScaleGestureDetector scaleGestureDetector) {
        final int kind = this.kind;
        final View target = this.target;
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(scaleGestureDetector, "detector");
                super.onScaleEnd(scaleGestureDetector);
                final CalendarFragment calendarFragment = (CalendarFragment) target;
                calendarFragment.state = TouchMode.NONE;
                final float currentZoom = calendarFragment.getCurrentZoom();
                boolean outOfRange = false;
                // Snap-back target: above maxZoom goes to maxZoom, below minZoom goes to minZoom,
                // and in range there is no animation. Example: with min 1 and max 3, a pinch
                // released at 3.4 animates to 3 around the view centre, and one released at 2
                // stays at 2.
                float targetZoom = calendarFragment.maxZoom;
                if (calendarFragment.getCurrentZoom() > targetZoom) {
                    outOfRange = true;
                }
                else {
                    targetZoom = calendarFragment.minZoom;
                    if (calendarFragment.getCurrentZoom() < targetZoom) {
                        outOfRange = true;
                    }
                    else {
                        targetZoom = currentZoom;
                    }
                }
                if (outOfRange) {
                    final float half = 2;
                    final SizeF viewSize = calendarFragment.viewSize;
                    calendarFragment.postOnAnimation(new ZoomAnimationTask(calendarFragment, targetZoom, viewSize.width / half, viewSize.height / half, true));
                }
                return;
            }
            case 2: {
                super.onScaleEnd(scaleGestureDetector);
                final TouchImageView touchImageView = (TouchImageView) target;
                // Same snap-back as kind 0, using normalizedScale and the view's width and height
                // halved as the centre.
                TouchImageView.setState(touchImageView, TouchState.NONE);
                final float scale = touchImageView.normalizedScale;
                boolean outOfRange = false;
                float targetScale = touchImageView.maxScale;
                if (scale > targetScale) {
                    outOfRange = true;
                }
                else {
                    targetScale = touchImageView.minScale;
                    if (scale < targetScale) {
                        outOfRange = true;
                    }
                    else {
                        targetScale = scale;
                    }
                }
                if (outOfRange) {
                    touchImageView.postOnAnimation(new ZoomAnimationTask(touchImageView, targetScale, touchImageView.viewWidth / 2, touchImageView.viewHeight / 2, true));
                }
                return;
            }
            default: {
                // Kind 1 (ImageEditView) has no end handling beyond the base behaviour.
                super.onScaleEnd(scaleGestureDetector);
                break;
            }
        }
    }

    /**
     * Binds an ImageEditView as kind 1.
     */
    public TouchScaleListener(final ImageEditView imageEditView) {
        this(imageEditView, 1);
    }

    /**
     * Binds a TouchImageView as kind 2.
     */
    public TouchScaleListener(final TouchImageView touchImageView) {
        this(touchImageView, 2);
    }
}
