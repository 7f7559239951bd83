/*
 * Represents a pin annotation anchored at (pinX, pinY) in image coordinates. It draws a section of
 * the marker bitmap into a bounds rectangle whose bottom centre is the anchor, and draws a handle
 * bitmap below it when selected. layout derives bounds and iconX from the anchor and must be rerun
 * after the anchor changes, as the constructors, drags, moveBy and scaleBy do. In onTouch,
 * ACTION_DOWN hit-tests the pin, ACTION_MOVE drags it by incremental deltas and ACTION_UP ends the
 * drag. The anchor persists in info as "x y".
 */
package app.annotation;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.MotionEvent;
import annotation.Annotation2;
import app.common.AppContext;
import app.util.LatLonPair;

/**
 * Draw a pin on a canvas.
 * Support touch handling of user interaction.
 */
public final class PinItem extends Annotation2 implements AnnotationItem {

    /* Where the pin is drawn on the canvas. */
    public Rect bounds;
    /* The source rectangle of the marker bitmap. */
    public Rect sourceRect;
    public final Paint paint;
    public float pinX, pinY;
    /* The touch position. */
    public float touchX, touchY;
    public boolean ready = false;
    /**
     * iconX is the handle's left edge; iconHeight caches the handle bitmap height, with -1 meaning
     * not read yet.
     */
    public int iconX, iconHeight = -1;
    public boolean dragging = false;
    public ViewTransform transform;

    /**
     * Creates a pin at (x, y).
     */
    public PinItem(final float x, final float y, final String uid, final String bid, final ViewTransform t) {
        super(uid, bid, "PIN");
        this.paint = new Paint();
        this.pinX = x;
        this.pinY = y;
        this.ready = true;
        this.transform = t;
        // Source area runs from (0,0) to (defaultStyle, defaultShape) of the marker bitmap.
        sourceRect = new Rect(0, 0, defaultStyle, defaultShape);
        layout(x, y, 0);
    }

    /**
     * Computes where the pin is drawn and where its handle goes.
     */
    public void layout(final float x, final float y, final float j) {
        // Centres a span of defaultScale × 13.875 horizontally on x.
        iconX = (int) (x - defaultScale * 13.875f / 2.0f);
        int left = (int) (x - pinWidth / 2);
        // Bottom edge lands at y+j, so the pin's base sits on the anchor; for x=100, y=200 and a
        // 40×60 pin, the bounds are (80,140,120,200).
        int top = (int) (y - pinHeight + j);
        int right = left + pinWidth;
        int bottom = top + pinHeight;
        bounds = new Rect(left, top, right, bottom);
    }

    public PinItem(Cursor c) {
        super(c);
        // SRC_ATOP tints the marker's opaque pixels with the annotation colour.
        final PorterDuffColorFilter cf = new PorterDuffColorFilter(getColorInt(), PorterDuff.Mode.SRC_ATOP);
        paint = new Paint();
        paint.setColorFilter(cf);
        final String[] n = info.split("\\s+");
        // With fewer than two tokens the anchor stays at zero and layout is not run.
        if (n.length > 1) {
            pinX = Float.parseFloat(n[0]);
            pinY = Float.parseFloat(n[1]);
            layout(pinX, pinY, 0);
        }
    }

    @Override
    public void setIndex(final int index) {
        super.setIndex(index);
        // Rebuilds the tint from getColorInt after the index is set.
        final PorterDuffColorFilter cf = new PorterDuffColorFilter(getColorInt(), PorterDuff.Mode.SRC_ATOP);
        paint.setColorFilter(cf);
    }

    /**
     * Draw the pin, and below it a handle when selected.
     */
    @Override
    public void draw(final Canvas c) {
        c.drawBitmap(AppContext.markerBitmap, sourceRect, bounds, paint);
        if (selected) {
            // Handle top sits at the anchor, so it hangs below the pin.
            c.drawBitmap(AppContext.handleBitmap, iconX, pinY + 0, null);
        }
    }

    /**
     * Selects the pin when touched and drags it while selected.
     */
    @Override
    public boolean onTouch(MotionEvent ev, final boolean substituteMode) {
        boolean handled = false;
        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Transform display coordinates to image coordinates
            float x = (ev.getX() - transform.offsetX) / transform.scale;
            float y = (ev.getY() - transform.offsetY) / transform.scale - 0;

            float bottom = pinY;
            if (selected) {
                if (iconHeight == -1) {
                    iconHeight = AppContext.handleBitmap.getHeight();
                }
                // While selected, the hit box extends down over the handle so the handle also
                // grabs the pin.
                bottom += iconHeight;
            }
            // substituteMode blocks grabbing; the box spans pinWidth centred on pinX and from
            // pinHeight above the anchor.
            if (!substituteMode && y >= pinY - pinHeight && y <= bottom &&
                x >= pinX - pinWidth / 2 && x <= pinX + pinWidth / 2) {
                touchX = x;
                touchY = y;
                super.setSelected(true);
                dragging = true;
                handled = true;
            } else if (!transform.enabled){
                super.setSelected(false);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (dragging && selected) {
                // Transform display coordinates to image coordinates
                float x = (ev.getX() - transform.offsetX) / transform.scale;
                float y = (ev.getY() - transform.offsetY) / transform.scale - 0;

                // Incremental move: the finger going from (50,50) to (55,48) shifts the pin by
                // (+5,-2).
                final float dx = touchX - x;
                final float dy = touchY - y;
                pinX -= dx;
                pinY -= dy;
                touchX = x;
                touchY = y;
                layout(pinX, pinY, 0);
                handled = true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            dragging = false;
        }
        return handled;
    }

    @Override
    public ContentValues toValues() {
        info = "" + this.pinX + " " + this.pinY;
        return toContentValues();
    }

    @Override
    public boolean isActive() {
        return ready;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean isLocked() {
        return dirty;
    }

    @Override
    public LatLonPair getCenter() {
        return new LatLonPair(pinX, pinY);
    }

    @Override
    public boolean isDeleted() {
        return status.equals("deleted");
    }

    @Override
    public void setData(String s) {
        this.issuePkId = s;
    }

    @Override
    public void moveBy(int delta) {
        // Vertical shift only; layout then keeps bounds in step.
        pinY = pinY - delta;
        pinX = pinX - 0;
        layout(pinX, pinY, 0);
    }

    @Override
    public void scaleBy(float ratioX, float ratioY) {
        pinX = pinX * ratioX;
        pinY = pinY * ratioY;
        layout(pinX, pinY, 0);
    }

    @Override
    public void setTransform(ViewTransform transform) {
        this.transform = transform;
    }
}
