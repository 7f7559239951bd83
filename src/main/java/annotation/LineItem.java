package annotation;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.annotation.ArrowItem;
import app.common.AppContext;

/**
 * A straight line between two points, without arrow head. Touch handling (drag either end or the
 * body), storage and scaling are those of {@link ArrowItem}.
 */
public final class LineItem extends ArrowItem {

    public LineItem(float sx, float sy, float ex, float ey, String issuePkId, String drawingPkId) {
        super(sx, sy, ex, ey, issuePkId, drawingPkId, "LINE");
    }

    @Override
    public void draw(final Canvas c) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(defaultAngle);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getColorInt());
        c.drawLine(startX, startY, endX, endY, paint);
        if (selected && AppContext.handleBitmap != null) {
            float hw = AppContext.handleBitmap.getWidth() / 2f;
            float hh = AppContext.handleBitmap.getHeight() / 2f;
            c.drawBitmap(AppContext.handleBitmap, startX - hw, startY - hh, null);
            c.drawBitmap(AppContext.handleBitmap, endX - hw, endY - hh, null);
        }
    }
}
