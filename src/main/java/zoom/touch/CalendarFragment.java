package zoom.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.dalnolia.android.utils.TouchImageView;
import com.fenrozo.android.krop.util.SizeF;

/**
 * Zoomable image of the crop view: the image can be zoomed between minZoom and maxZoom and moved,
 * but never so that the crop area leaves the image. Gestures go through the kind-0 branches of
 * TouchGestureListener / TouchScaleListener.
 */
public class CalendarFragment extends TouchImageView {
    public TouchMode state = TouchMode.NONE;
    public float minZoom = 1f;
    public float maxZoom = 3f;
    public SizeF viewSize = new SizeF(0f, 0f);
    /** Called after each pinch step moved the image. */
    public Runnable imageMoveListener;

    public CalendarFragment(Context context) {
        this(context, null);
    }

    public CalendarFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScaleGestureDetector.OnScaleGestureListener newScaleListener() {
        return new TouchScaleListener(this, 0);
    }

    @Override
    protected GestureDetector.OnGestureListener newGestureListener() {
        return new TouchGestureListener(0, this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewSize = new SizeF(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public float getCurrentZoom() {
        return normalizedScale;
    }

    public void setMinZoom(float zoom) {
        minZoom = zoom;
        minScale = zoom;
        if (maxZoom < zoom) {
            maxZoom = zoom;
        }
        maxScale = maxZoom;
    }

    public void setMaxZoom(float zoom) {
        maxZoom = zoom;
        maxScale = zoom;
    }

    public GestureDetector.OnDoubleTapListener getDoubleTapListener() {
        return doubleTapListener;
    }

    public Runnable getImageMoveListener() {
        return imageMoveListener;
    }

    /** Keeps the image within the view after a move or zoom. */
    public void fixTranslation() {
        fixTrans();
        setImageMatrix(matrix);
    }

    /** Centres the image in the view at the current zoom. */
    public void centerImage() {
        float[] m = new float[9];
        matrix.getValues(m);
        m[android.graphics.Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2f;
        m[android.graphics.Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2f;
        matrix.setValues(m);
        setImageMatrix(matrix);
    }

    public static float getContentWidth(CalendarFragment view) {
        return view.getImageWidth();
    }

    public static float getContentHeight(CalendarFragment view) {
        return view.getImageHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == TouchMode.ZOOM || state == TouchMode.ANIMATE_ZOOM) {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
