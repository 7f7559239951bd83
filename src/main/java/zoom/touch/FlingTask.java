/*
 * Runs a fling on a zoomed TouchImageView. The constructor sets the view's state to FLING and
 * starts an OverScroller from the matrix's current translation. Each run applies the scroller's
 * movement since the previous frame to the matrix, clamps it with fixTrans and schedules itself
 * for the next animation frame. cancel stops the scroller, so the next run drops it and stops.
 */
package zoom.touch;

import android.graphics.Matrix;
import android.widget.OverScroller;

import com.dalnolia.android.utils.TouchImageView;

import app.util.TouchState;

/**
 * Continues a fling on a zoomed TouchImageView frame by frame until it stops or is cancelled.
 */
public final class FlingTask implements Runnable {
    public final TouchImageView view;
    public OverScroller scroller;
    /**
     * These hold the scroller position already applied, so run translates only by the difference.
     */
    public int currX;
    public int currY;

    public FlingTask(TouchImageView view, int velocityX, int velocityY) {
        this.view = view;
        TouchImageView.setState(view, TouchState.FLING);
        scroller = new OverScroller(view.getContext());
        float[] m = new float[9];
        view.matrix.getValues(m);
        int startX = (int) m[Matrix.MTRANS_X];
        int startY = (int) m[Matrix.MTRANS_Y];
        float imageW = view.getImageWidth();
        float imageH = view.getImageHeight();
        int minX, maxX, minY, maxY;
        // With viewWidth 1000 and an image 1500 wide, X may go from -500 (right edges aligned) to
        // 0 (left edges aligned). An image no wider than the view gets minX = maxX = startX, so it
        // cannot move sideways.
        if (imageW > view.viewWidth) {
            minX = view.viewWidth - (int) imageW;
            maxX = 0;
        } else {
            minX = maxX = startX;
        }
        if (imageH > view.viewHeight) {
            minY = view.viewHeight - (int) imageH;
            maxY = 0;
        } else {
            minY = maxY = startY;
        }
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        currX = startX;
        currY = startY;
    }

    public void cancel() {
        if (scroller != null) {
            TouchImageView.setState(view, TouchState.NONE);
            scroller.forceFinished(true);
        }
    }

    @Override
    public void run() {
        if (scroller == null || scroller.isFinished()) {
            scroller = null;
            return;
        }
        if (scroller.computeScrollOffset()) {
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            view.matrix.postTranslate(newX - currX, newY - currY);
            currX = newX;
            currY = newY;
            view.fixTrans();
            view.setImageMatrix(view.matrix);
            view.postOnAnimation(this);
        } else {
            TouchImageView.setState(view, TouchState.NONE);
        }
    }
}
