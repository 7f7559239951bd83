/*
 * Keeps one Matrix that maps the drawable into the view, with its scale always equal to the fit
 * scale times normalizedScale. fitImageToView resets it whenever the image or the view size
 * changes. scaleImage and drag moves in onTouchEvent change it, and fixTrans or fixScaleTrans then
 * clamp its translation so the image edges stay at or beyond the view edges, or a smaller image is
 * centred. Pinches, taps and flings go through two gesture detectors fed from onTouchEvent, whose
 * listeners come from overridable factory methods and receive this view. After each event the view
 * tells its parent whether it may take the horizontal drag.
 */
package com.dalnolia.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import app.util.TouchState;
import zoom.touch.FlingTask;
import zoom.touch.TouchGestureListener;
import zoom.touch.TouchScaleListener;

/**
 * ImageView showing a whole image, which the user can pinch-zoom, double-tap zoom, drag and
 * fling. While zoomed, horizontal drags stay in the view (so a ViewPager pages only at the edges).
 */
public class TouchImageView extends ImageView {
    public static final int DEFAULT_STATE = 0;

    /**
     * Every change goes to this one instance and is pushed to the ImageView with setImageMatrix;
     * the other methods read it back through m.
     */
    public final Matrix matrix = new Matrix();
    /**
     * Drag moves are applied only while this is DRAG; any state other than NONE, DRAG or FLING
     * makes onTouchEvent skip its own drag handling.
     */
    public TouchState state = TouchState.NONE;
    /** Zoom relative to the fitted image: 1 shows the whole image. */
    public float normalizedScale = 1f;
    /**
     * Limits for normalizedScale outside a pinch; the super limits below apply only when
     * scaleImage is asked to stretch.
     */
    public float minScale = 1f;
    public float maxScale = 3f;
    public float superMinScale = 0.75f;
    public float superMaxScale = 3.75f;
    /**
     * Set by onSizeChanged and 0 before the first layout, which makes fitImageToView return
     * without effect.
     */
    public int viewWidth;
    public int viewHeight;
    /** Size of the image fitted into the view at scale 1. */
    public float matchViewWidth;
    public float matchViewHeight;
    /**
     * Cancelled on each ACTION_DOWN, so a new touch stops a running fling.
     */
    public FlingTask fling;
    public GestureDetector.OnDoubleTapListener doubleTapListener;
    protected final ScaleGestureDetector scaleDetector;
    protected final GestureDetector gestureDetector;
    /**
     * Last touch point of a drag; each ACTION_MOVE moves the image by the distance from it and
     * then replaces it.
     */
    private final PointF last = new PointF();
    /**
     * Shared scratch array for matrix values; any method reading it must call getValues first,
     * because fixTrans overwrites it.
     */
    private final float[] m = new float[9];

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, newScaleListener());
        gestureDetector = new GestureDetector(context, newGestureListener());
        // MATRIX scale type makes ImageView draw with the matrix given to setImageMatrix instead
        // of fitting the image itself.
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    /** Pinch handling; subclasses with their own zoom rules return another listener. */
    protected ScaleGestureDetector.OnScaleGestureListener newScaleListener() {
        return new TouchScaleListener(this);
    }

    /** Tap / double tap / fling handling. */
    protected GestureDetector.OnGestureListener newGestureListener() {
        return new TouchGestureListener(this);
    }

    public static void setState(TouchImageView view, TouchState state) {
        view.state = state;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        doubleTapListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Each new image is refitted, so zoom and pan of the old one are dropped. ImageView can
        // call these setters during its own construction; fitImageToView then returns early
        // because viewWidth is still 0.
        fitImageToView();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImageToView();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImageToView();
    }

    public float getImageWidth() {
        // Current drawn size: fitted size times zoom. fixTrans and the scroll checks use these
        // instead of reading the scale from the matrix.
        return matchViewWidth * normalizedScale;
    }

    public float getImageHeight() {
        return matchViewHeight * normalizedScale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Refits on every size change, so zoom returns to 1.
        fitImageToView();
    }

    /** Shows the whole image centred in the view, scale 1. */
    public void fitImageToView() {
        Drawable d = getDrawable();
        // Returns unchanged when there is no image, when it has no intrinsic size (a colour
        // drawable reports -1), or when the view has no size yet.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Uniform fit. Example: a 1000x500 drawable in a 500x500 view gives scale min(0.5, 1.0) =
        // 0.5, a fitted size of 500x250, and a translation of (0, 125) that centres it vertically.
        float scale = Math.min((float) viewWidth / dw, (float) viewHeight / dh);
        matchViewWidth = dw * scale;
        matchViewHeight = dh * scale;
        normalizedScale = 1f;
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - matchViewWidth) / 2f, (viewHeight - matchViewHeight) / 2f);
        setImageMatrix(matrix);
    }

    /**
     * Multiplies the zoom by deltaScale around (focusX, focusY). stretchImageToSuper allows a
     * temporary over-/under-zoom (during a pinch) up to the super limits.
     */
    public void scaleImage(double deltaScale, float focusX, float focusY, boolean stretchImageToSuper) {
        // The new zoom is clamped and deltaScale shrunk to match, so the matrix stays in step with
        // normalizedScale. Example without stretch: 2.5 times 1.5 is 3.75, above 3, so
        // normalizedScale becomes 3 and the matrix is scaled by 3 / 2.5 = 1.2.
        float lower = stretchImageToSuper ? superMinScale : minScale;
        float upper = stretchImageToSuper ? superMaxScale : maxScale;
        float origScale = normalizedScale;
        normalizedScale *= (float) deltaScale;
        if (normalizedScale > upper) {
            normalizedScale = upper;
            deltaScale = upper / origScale;
        } else if (normalizedScale < lower) {
            normalizedScale = lower;
            deltaScale = lower / origScale;
        }
        matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
        // Scaling around the focus point can pull an edge inside the view, so the translation is
        // corrected before the matrix is applied.
        fixScaleTrans();
        setImageMatrix(matrix);
    }

    /** Keeps the image inside the view (or centred when smaller than the view). */
    public void fixTrans() {
        matrix.getValues(m);
        float transX = m[Matrix.MTRANS_X];
        float transY = m[Matrix.MTRANS_Y];
        // fixTransFor returns the shift that brings each axis back into its allowed range, or 0
        // when it is already inside.
        float fixX = fixTransFor(transX, viewWidth, getImageWidth());
        float fixY = fixTransFor(transY, viewHeight, getImageHeight());
        if (fixX != 0 || fixY != 0) {
            matrix.postTranslate(fixX, fixY);
        }
    }

    private void fixScaleTrans() {
        // fixTrans only clamps; the lines below centre each axis on which the image is smaller
        // than the view. The values are read again because fixTrans may have moved the matrix.
        fixTrans();
        matrix.getValues(m);
        if (getImageWidth() < viewWidth) {
            m[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2;
        }
        if (getImageHeight() < viewHeight) {
            m[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2;
        }
        matrix.setValues(m);
    }

    /**
     * Allowed translation is view - content to 0 when content is larger, and 0 to view - content
     * otherwise. Example: view 500, content 800 allows -300..0, so trans -350 returns 50; content
     * 300 allows 0..200, so trans 250 returns -50.
     */
    private static float fixTransFor(float trans, float viewSize, float contentSize) {
        float minTrans;
        float maxTrans;
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if (trans < minTrans) return -trans + minTrans;
        if (trans > maxTrans) return -trans + maxTrans;
        return 0;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Negative direction asks about the left edge, positive about the right, with 1 of slack
        // for float rounding. Example: an image 1500 wide in a 500 view at x = -1000 gives 1000 +
        // 500 + 1 >= 1500, so it cannot scroll right.
        matrix.getValues(m);
        float x = m[Matrix.MTRANS_X];
        if (getImageWidth() < viewWidth) return false;
        if (x >= -1 && direction < 0) return false;
        return !(Math.abs(x) + viewWidth + 1 >= getImageWidth() && direction > 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event first, whatever the state; the switch below handles only
        // plain drags.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        PointF curr = new PointF(event.getX(), event.getY());
        if (state == TouchState.NONE || state == TouchState.DRAG || state == TouchState.FLING) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    last.set(curr);
                    // Whatever was running, a new touch starts a drag.
                    if (fling != null) fling.cancel();
                    setState(this, TouchState.DRAG);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (state == TouchState.DRAG) {
                        // An axis on which the image fits in the view does not move.
                        float dx = getImageWidth() <= viewWidth ? 0 : curr.x - last.x;
                        float dy = getImageHeight() <= viewHeight ? 0 : curr.y - last.y;
                        matrix.postTranslate(dx, dy);
                        fixTrans();
                        last.set(curr.x, curr.y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                // A second finger lifting also ends the drag, so the remaining finger moves
                // nothing until the next ACTION_DOWN.
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    setState(this, TouchState.NONE);
                    break;
                default:
                    break;
            }
        }
        setImageMatrix(matrix);
        // The parent may intercept unless the image is zoomed above minScale and can still scroll
        // both ways; at either edge the parent, such as ExtendedViewPager, gets the drag.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(normalizedScale > minScale
                    && canScrollHorizontally(-1) && canScrollHorizontally(1));
        }
        // Always consumes the event, so this view keeps receiving the rest of the gesture.
        return true;
    }
}
