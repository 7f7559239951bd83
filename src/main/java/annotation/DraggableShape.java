/*
 * Line annotation with an arrowhead whose endpoints can be dragged separately or moved together.
 * onTouch reads down, up and move actions (codes 0, 1, 2): a down picks the end handle, start
 * handle or body and sets one dragging flag, moves rewrite startX/startY/endX/endY, and up clears
 * the flags. draw and getBounds both read those four coordinates, so a change shows on the next
 * draw.
 */
package annotation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.common.AppContext;
import app.data.FormDao;
import annotation.Annotation2;

public class DraggableShape extends Annotation2
        implements Shape {

    /**
     * Set on construction and cleared on the first up, letting a new shape take move events before
     * it is selected.
     */
    public boolean active;
    public boolean draggingStart = false;
    public boolean draggingEnd = false;
    public boolean draggingBody = false;
    /**
     * Captured on a body grab: the line angle in radians (it feeds Math.tan and Math.toDegrees),
     * its length, and the distance from the grab point's projection to the end.
     */
    public float bodyAngle = 0.0F;
    public float bodyLength = 0.0F;
    public float bodyOffset = 0.0F;
    public final Paint paint = new Paint();
    public final FormDao matrixHelper;
    public float startX;
    public float startY;
    public float endX;
    public float endY;

    public DraggableShape(float fromX, float fromY, float toX, float toY,
            String objType, String objPk, String imgPk) {
        super(objType, objPk, imgPk);
        FormDao matrixMath = new FormDao();
        startX = fromX;
        startY = fromY;
        endX = toX;
        endY = toY;
        matrixHelper = matrixMath;
        active = true;
    }

    @Override
    public void draw(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(defaultAngle);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getColorInt());

        float lineLen = distance(startX, startY, endX, endY) + 1.0F;
        // The line stops half an arrowhead width short, so the triangle drawn next covers its end.
        float drawLen = lineLen - defaultWidth / 2;
        float arrowAngle = computeAngle(startX, startY, endX, endY);
        float cosA = (float) (Math.cos(arrowAngle) * (double) drawLen);
        float sinA = (float) (Math.sin(arrowAngle) * (double) drawLen);
        canvas.drawLine(startX, startY, startX + cosA, startY + sinA, paint);
        canvas.save();
        float tipX = startX + (float) (Math.cos(arrowAngle) * (double) (drawLen - 1.0F));
        float tipY = startY + (float) (Math.sin(arrowAngle) * (double) (drawLen - 1.0F));
        // Turning about the tip makes createArrowPath's triangle, which points along +x, point
        // along the line.
        canvas.rotate(lineAngle(startX, startY, endX, endY), tipX, tipY);
        Path arrow = createArrowPath(tipX, tipY);
        canvas.drawPath(arrow, paint);
        canvas.restore();

        if (selected) {
            canvas.save();
            canvas.rotate(lineAngle(startX, startY, tipX, tipY), tipX, tipY);
            // Integer halving, then scaling: a 100-pixel-wide bitmap gives halfW 10.
            float halfW = AppContext.arrowBitmap.getWidth() / 2 * 0.2F;
            canvas.drawBitmap(AppContext.arrowBitmap,
                    tipX - halfW + defaultWidth, tipY - (float) (AppContext.arrowBitmap.getHeight() / 2), null);
            canvas.restore();
            canvas.save();
            canvas.rotate(lineAngle(endX, endY, startX, startY), startX, startY);
            canvas.drawBitmap(AppContext.arrowBitmap, startX - halfW, startY - (float) (AppContext.arrowBitmap.getHeight() / 2), null);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouch(MotionEvent event, boolean multitouch) {
        if (event.getAction() == 0) {
            // touch coordinates mapped with zero offset and unit scale
            float x = (event.getX() - 0.0F) / 1.0F;
            float y = (event.getY() - 0.0F) / 1.0F - 0.0F;

            // The end handle is tested before the start, so on a line shorter than the 20-pixel
            // grab radius a down near both picks the end; multitouch downs never grab.
            if (distance(endX, endY, x, y) <= 20.0F && !multitouch) {
                draggingEnd = true;
                super.setSelected(true);
                return true;
            }
            if (distance(startX, startY, x, y) <= 20.0F && !multitouch) {
                draggingStart = true;
                super.setSelected(true);
                return true;
            }
            // Body hit when the distances to the two endpoints sum to at most length + 10, an
            // ellipse around the segment.
            if (distance(startX, startY, x, y) + distance(endX, endY, x, y)
                    <= distance(startX, startY, endX, endY) + 10.0F && !multitouch) {
                super.setSelected(true);
                draggingBody = true;
                bodyAngle = computeAngle(startX, startY, endX, endY);
                bodyLength = distance(startX, startY, endX, endY);
                float dx = x - startX;
                float dy = y - startY;
                float tanA = (float) Math.tan(bodyAngle);
                float tan2 = tanA * tanA;
                float denom = 1.0F + tan2;
                // Projects the touch point onto the line, since (dx + tan·dy)/(1 + tan²) equals
                // cos·(cos·dx + sin·dy). Start (0,0), end (100,0) and touch (30,5) give angle 0,
                // projection (30,0) and bodyOffset 70.
                float projX = startX + (tanA * dy + dx - tanA * 0.0F) / denom;
                float projY = startY + (tanA * dx + tan2 * dy + 0.0F) / denom;
                bodyOffset = distance(projX, projY, endX, endY);
                return true;
            }
            // A down that misses every part deselects the shape and falls through to return false.
            super.setSelected(false);
        } else if (event.getAction() == 1) {
            draggingEnd = false;
            draggingStart = false;
            draggingBody = false;
            active = false;
        } else if (event.getAction() == 2 && (selected || active)) {
            float x = (event.getX() - 0.0F) / 1.0F;
            float y = (event.getY() - 0.0F) / 1.0F - 0.0F;

            if (draggingEnd) {
                endX = x;
                endY = y;
                return true;
            }
            if (draggingStart) {
                startX = x;
                startY = y;
                return true;
            }
            if (draggingBody) {
                // Rebuilds both ends around the touch point, keeping the grabbed length and angle:
                // continuing the example, a move to (130,50) gives halfLen 30, start (100,50) and
                // end (200,50).
                float halfLen = bodyLength - bodyOffset;
                float perpAngle = (float) Math.toRadians(Math.toDegrees(bodyAngle) + 180.0);
                startX = x + (float) (Math.cos(perpAngle) * (double) halfLen);
                startY = y + (float) (Math.sin(perpAngle) * (double) halfLen);
                endX = x + (float) (Math.cos(bodyAngle) * (double) bodyOffset);
                endY = y + (float) (Math.sin(bodyAngle) * (double) bodyOffset);
                return true;
            }
        }
        return false;
    }

    /**
     * New RectF per call, built with min/max so it stays valid whichever endpoint lies further
     * left or up.
     */
    public final RectF getBounds() {
        RectF rect = new RectF();
        rect.set(Math.min(startX, endX), Math.min(startY, endY),
                Math.max(startX, endX), Math.max(startY, endY));
        return rect;
    }

    /**
     * Triangle with its base on the vertical through (x, y), defaultHeight above and below, and
     * its apex defaultWidth to the right.
     */
    public final Path createArrowPath(float x, float y) {
        Path path = new Path();
        path.moveTo(x, y - defaultHeight);
        path.lineTo(x, y + defaultHeight);
        path.lineTo(x + defaultWidth, y);
        path.close();
        return path;
    }

    @Override
    public final void setIndex(int newIndex) {
        super.setIndex(newIndex);
    }

    @Override
    public final void setSelected(boolean isSelected) {
        super.setSelected(isSelected);
    }
}
