/*
 * Represents an arrow annotation as a start point and an end point in image coordinates. It draws
 * the arrow as a line with a triangular head and, when selected, draws rotated handle bitmaps at
 * both ends. In onTouch, ACTION_DOWN maps the display point through the ViewTransform and picks an
 * end, a handle or the body, setting one dragging flag. ACTION_MOVE then rewrites the points
 * according to that flag, and ACTION_UP clears the flags. The points persist in info as the
 * whitespace-separated string "sx sy ex ey", which toValues writes and the Cursor constructor
 * parses back.
 */
package app.annotation;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import annotation.Annotation2;
import app.common.AppContext;
import app.util.LatLonPair;

/**
 * Draw an arrow on a canvas.
 * Support touch handling of user interaction.
 */
public class ArrowItem extends Annotation2 implements AnnotationItem {

  public final Paint paint;
  public float startX, startY;
  public float endX, endY;
  public boolean created = false;
  /**
   * Gap between the touch point and the grabbed handle, captured on ACTION_DOWN and reapplied on
   * ACTION_MOVE so the handle does not jump under the finger; it stays zero when an end is grabbed
   * by the first two hit branches.
   */
  public float offsetX = 0, offsetY = 0;
  /**
   * Line angle at grab time; ACTION_MOVE compares the current angle with it to scale the stored
   * offset.
   */
  public float anchorAngle;
  public boolean draggingStart = false;
  public boolean draggingEnd = false;
  public boolean draggingBody = false;
  /**
   * Body-drag state: bodyAngle is used as radians (passed to tan and cos), bodyLength is the arrow
   * length, and bodyOffset is the distance from the projected grab point to the end.
   */
  public float bodyAngle = 0;
  public float bodyLength = 0,bodyOffset = 0;
  /**
   * True for arrows built in code until their first ACTION_UP, so ACTION_MOVE can reshape a new
   * arrow before it is selected.
   */
  public boolean fresh;
  public ViewTransform transform;

  /**
   * Creates an arrow from (sx, sy) to (ex, ey) with a default view transform.
   */
  public ArrowItem(float sx, float sy, float ex, float ey, final String uid, final String bid, final String type) {
    this(sx, sy, ex, ey, uid, bid, type, new ViewTransform());
  }

  /**
   * Creates an arrow from (sx, sy) to (ex, ey).
   */
  public ArrowItem(float sx, float sy, float ex, float ey, final String uid, final String bid, final String type, final ViewTransform t) {
    super(uid, bid, type);
    created = true;
    this.paint = new Paint();
    this.startX = sx;
    this.startY = sy;
    this.endX = ex;
    this.endY = ey;
    this.transform = t;
    this.fresh = true;
  }

  /**
   * Rebuilds from a stored row; with fewer than four tokens the points stay at zero. created stays
   * false and transform stays null here, so setTransform must be called before onTouch.
   */
  public ArrowItem(Cursor c) {
    super(c);
    paint = new Paint();
    final String[] n = info.split("\\s+");
    if (n.length >= 4) {
      startX = Float.parseFloat(n[0]);
      startY = Float.parseFloat(n[1]);
      endX = Float.parseFloat(n[2]);
      endY = Float.parseFloat(n[3]);
    }
  }

  public final RectF bounds() {
    final RectF rd = new RectF();
    // Axis-aligned box whatever the direction; start (10,40) and end (30,5) give (10,5,30,40).
    rd.set(Math.min(startX, endX), Math.min(startY, endY), Math.max(startX, endX), Math.max(startY, endY));
    return rd;
  }

  @Override
  public final void setIndex(final int index) {
    super.setIndex(index);
  }

  @Override
  public final void setSelected(final boolean b) {
    super.setSelected(b);
  }

  @Override
  public final boolean isActive() {
    return created;
  }

  @Override
  public final boolean isSelected() {
    return selected;
  }

  @Override
  public final boolean isLocked() {
    return dirty;
  }

  @Override
  public final LatLonPair getCenter() {
    return new LatLonPair(endX, endY);
  }

  @Override
  public void draw(final Canvas c) {

    paint.reset();
    paint.setAntiAlias(true);
    paint.setStrokeWidth(defaultAngle);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(getColorInt());

    // Shortens the body by defaultWidth minus one, because the head extends defaultWidth forward
    // from its base and the extra unit lets body and head overlap.
    final float length = distance(startX, startY, endX, endY) + 1 - defaultWidth;   // leave room for the arrow head
    final float angle = computeAngle(startX, startY, endX, endY);

    // draw main body of arrow between start and end
    double angleRadians = (double) angle;
    // The angle goes straight into cos/sin as radians, so the body stays on the start-to-end line
    // whatever the direction.
    float endXbody = startX + (float) (length * Math.cos(angleRadians));
    float endYbody = startY + (float) (length * Math.sin(angleRadians));
    c.drawLine(startX, startY, endXbody, endYbody, paint);

    // draw arrow head
    c.save();
    // Head base sits one unit behind the body end so no gap shows between them.
    float endXhead = (float) ((length-1) * Math.cos(angleRadians))+startX;
    float endYhead = (float) ((length-1) * Math.sin(angleRadians))+startY;
    // arrowHead builds a head pointing along +x; rotating the canvas about the base by lineAngle
    // (in degrees, as Canvas.rotate expects) aligns it with the arrow.
    c.rotate(lineAngle(startX, startY, endX, endY), endXhead, endYhead);
    c.drawPath(arrowHead(endXhead,endYhead), paint);
    c.restore();

    // draw start and end handles
    if (selected) {
      // End handle
      c.save();
      c.rotate(lineAngle(startX, startY, endXhead,endYhead),endXhead,endYhead);
        c.drawBitmap(
                AppContext.handleBitmap,
                endXhead - (AppContext.handleBitmap.getWidth() / 2 * 0.2f)+defaultWidth,
                endYhead - (AppContext.handleBitmap.getHeight() / 2),
                null
        );
        c.restore();
    }
    if (selected) {
      // Start handle
      c.save();
      c.rotate(lineAngle(endX, endY, startX, startY), startX, startY);
      c.drawBitmap(
          AppContext.handleBitmap,
          startX - (AppContext.handleBitmap.getWidth() / 2 * 0.2f),
          startY - (AppContext.handleBitmap.getHeight() / 2),
          null
      );
      c.restore();
    }
  }

  /**
   * Dragging an end of the line resizes the arrow, dragging its body moves it.
   */
  @Override
  public boolean onTouch(final MotionEvent ev, final boolean m) {
    boolean handled = false;
    final int action = ev.getAction();
    if (action == MotionEvent.ACTION_DOWN) {
      // Transform display coordinates to image coordinates
      float x = (ev.getX() - transform.offsetX) / transform.scale;
      float y = (ev.getY() - transform.offsetY) / transform.scale;
      // When selected outside transform mode, handles get a grab radius widened by the handle
      // bitmap height.
      float handleExtra = (selected && !transform.enabled) ? AppContext.handleBitmap.getHeight() : 0;

      offsetX = offsetY = 0;
      // hitTest here is true when the touch lies within one arrow length of the start; combined
      // with nearness to the end, this grabs the tip without an offset.
      if (hitTest(startX, startY, x, y)   // inside arrow
          && distance(endX, endY, x, y) <= defaultWidth && !m) {
        draggingEnd = true;
        super.setSelected(true);
        handled = true;
      } else if (hitTest(endX, endY, x, y)   // inside arrow
          && distance(startX, startY, x, y) <= defaultWidth && !m) {
        draggingStart = true;
        super.setSelected(true);
        handled = true;
      } else if (distance(endX, endY, x, y) <= defaultWidth / 2 + handleExtra
          && !m
          && !hitTest(startX, startY, x, y)   // not inside arrow
          ) {  // inside end-handle
        // Reached for touches near the end but farther from the start than the arrow is long,
        // which is the handle area beyond the tip; the offset keeps the end from snapping to the
        // finger.
        draggingEnd = true;
        offsetX = x - endX;
        offsetY = y - endY;
        anchorAngle = lineAngle(endX, endY, startX, startY);
        super.setSelected(true);
        handled = true;
      } else if (distance(startX, startY, x, y) <= 20 + handleExtra
          && !m
          && !hitTest(endX, endY, x, y)   // not inside arrow
          ) {  // inside start handle
        // Start handle uses a fixed radius of 20 plus handleExtra.
        draggingStart = true;
        offsetX = x - startX;
        offsetY = y - startY;
        anchorAngle = lineAngle(endX, endY, startX, startY);
        super.setSelected(true);
        handled = true;
      } else if (distance(startX, startY, x, y) + distance(endX, endY, x, y) <= distance(startX, startY, endX, endY) + 10 // inside arrow
          && !m
          ) {
        // Ellipse test: the two distances summing to at most length+10 keeps the touch near the
        // segment; for start (0,0) and end (100,0), a touch at (50,5) sums to 100.5 and is
        // grabbed, while (50,30) sums to 116.6 and is not.
        super.setSelected(true);
        draggingBody = true;
        bodyAngle = computeAngle(startX, startY, endX, endY);
        bodyLength = distance(startX, startY, endX, endY);
        // project the touch point onto the arrow's line
        float dx = x - startX;
        float dy = y - startY;
        float signY = 0;
        // Projects the touch onto the line through start with slope t; h is the foot's x offset,
        // and signY is zero so its term drops out. For angle 0 and touch (40,3), the foot is
        // (40,0).
        float t = (float) Math.tan(bodyAngle);
        float h = (dx + t * dy - t * signY) / (1 + t * t);
        float xh = startX + h;
        float yh = startY + (t * dx + t * t * dy) / (1 + t * t);
        bodyOffset = distance(xh, yh, endX, endY);
        handled = true;
      } else if (!transform.enabled){
        super.setSelected(false);
      }
    } else if (action == MotionEvent.ACTION_UP) {
      draggingEnd = false;
      draggingStart = false;
      draggingBody = false;
      // After the first release, moves only apply while the arrow is selected.
      fresh = false;
    } else if (action == MotionEvent.ACTION_MOVE && (selected || fresh)) {
      // Transform display coordinates to image coordinates
      float x = (ev.getX() - transform.offsetX) / transform.scale;
      float y = (ev.getY() - transform.offsetY) / transform.scale;

      float currentAngle = lineAngle(endX,endY,startX,startY);
      // delta is the cosine of the rotation since the grab. An unchanged angle gives 1 and applies
      // the full offset, while a 90° turn gives about 0 and puts the handle under the finger.
      float delta = (float) Math.cos(Math.toRadians(currentAngle-anchorAngle));
      if (draggingEnd) {
        endX = x - offsetX * delta;
        endY = y - offsetY * delta;
        handled = true;
      } else if (draggingStart) {
        startX = x - offsetX * delta;
        startY = y - offsetY * delta;
        handled = true;
      } else if (draggingBody) {
        // Start goes bodyLength-bodyOffset behind the finger and end goes bodyOffset ahead,
        // keeping length and angle; with length 100, offset 60, angle 0 and the finger at
        // (200,50), this gives start (160,50) and end (260,50).
        float length = bodyLength - bodyOffset;
        float angle = (float) Math.toRadians(Math.toDegrees(bodyAngle)+180);

        startX = x + (float) (length * Math.cos(angle));
        startY = y + (float) (length * Math.sin(angle));

        endX = x + (float) (bodyOffset * Math.cos(bodyAngle));
        endY = y + (float) (bodyOffset * Math.sin(bodyAngle));
        handled = true;
      }
    }
    return handled;
  }

  @Override
  public final ContentValues toValues() {
    // Writes the format the Cursor constructor parses.
    info = "" + this.startX + " " + this.startY + " " + this.endX + " " + this.endY;
    return toContentValues();
  }

  @Override
  public final boolean isDeleted() {
    return status.equals("deleted");
  }

  /**
   * Triangle with a vertical base through the given point spanning ±defaultHeight and an apex
   * defaultWidth to the right; the parameters shadow the fields.
   */
  public final Path arrowHead(float endX, float endY) {
    final Path path = new Path();
    path.moveTo(endX, endY - defaultHeight);
    path.lineTo(endX, endY + defaultHeight);
    path.lineTo(endX + defaultWidth, endY);
    path.close();
    return path;
  }

  public final boolean hitTest(float tx, float ty, float x, float y) {
    // True when (x,y) is no farther from (tx,ty) than the arrow is long.
    return distance(endX, endY, startX, startY) >= distance(tx, ty, x, y);
  }

  @Override
  public final void setData(String s) {
    this.issuePkId = s;
  }

  @Override
  public final void moveBy(int delta) {
    // Shifts only vertically: both y values drop by delta and x is unchanged.
    startY = startY - delta;
    startX = startX - 0;
    endY = endY - delta;
    endX = endX - 0;
  }

  @Override
  public final void scaleBy(float ratioX, float ratioY) {
    // Scales each axis independently, so non-uniform ratios change the arrow's angle.
    startX = startX * ratioX;
    startY = startY * ratioY;
    endX = endX * ratioX;
    endY = endY * ratioY;
  }

  @Override
  public final void setTransform(ViewTransform transform) {
    this.transform = transform;
  }
}
