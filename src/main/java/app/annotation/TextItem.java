/*
 * Represents a text box annotation given by two corner points (x1,y1) and (x2,y2) in any order.
 * draw normalizes the corners with min/max, outlines and fills a rounded rectangle, draws corner
 * handles when selected, and renders the text through a TextView laid out on the box. onTouch
 * first forwards events to the GestureHandler's detector, for which this item is the gesture
 * listener, so a double tap opens a TextSizeDialog. It then handles corner and body drags using
 * raw event coordinates, with no view transform. Several AnnotationItem methods here are empty or
 * return constants.
 */
package app.annotation;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import annotation.DialogDismissListener;
import annotation.TextSizeDialog;
import app.view.helpers.GestureHandler;
import annotation.Annotation2;
import app.common.AppContext;
import app.util.LatLonPair;

/**
 * Draw a text region delimited by a rounded box.
 * The box may be resized by dragging one of its corner handles
 * and moved by dragging its body.
 * Double-tapping opens a dialog to enter the text.
 */
public final class TextItem extends Annotation2 implements AnnotationItem, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

  public TextSizeDialog editDialog;
  /**
   * Built with this item as listener; its detector receives events when not in substitute mode or
   * while selected.
   */
  public GestureHandler gestureHelper = null;
  public boolean bodyDrag = false;
  public boolean startDrag = false;
  public boolean endDrag = false;
  /**
   * Previous touch position, used to move the body by incremental deltas.
   */
  public float lastTouchX = 0, lastTouchY = 0;
  public float x2, y2;
  public final Context context;
  public final RectF bounds;
  public final Paint paint;
  public TextListener listener = null;
  public float x1;
  public float y1;
  public String text = "";
  /**
   * Zero means no size chosen; only positive values preset the dialog.
   */
  public int textSize = 0;
  public TextView textView = null;

  public TextItem(float sx, float sy, float ex, float ey,
                  final Context ctx, final TextListener listener, final String uid, final String bid) {
    super(uid, bid, "TEXT");
    this.listener = listener;
    context = ctx;
    x1 = sx;
    x2 = ex;
    y2 = ey;
    y1 = sy;
    bounds = new RectF();
    paint = new Paint();
    this.gestureHelper = new GestureHandler(ctx, this);
  }

  @Override
  public final void draw(final Canvas c) {
    // Normalizes the corners so the box stays valid after a corner is dragged past the other.
    final float startX = Math.min(x1, x2);
    final float startY = Math.min(y1, y2);
    final float endX = Math.max(x1, x2);
    final float endY = Math.max(y1, y2);

    paint.reset();
    paint.setAntiAlias(true);
    paint.setStrokeWidth(1); // width of the drawn region
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(Color.BLACK);
    bounds.set(startX, startY, endX, endY);
    c.drawRoundRect(bounds, 10.0f, 10.0f, paint);

    paint.reset();
    paint.setAntiAlias(true);
    // Fill in the text region with a transparent gray
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.BLACK);
    paint.setAlpha(50);
    c.drawRoundRect(bounds, 10.0f, 10.0f, paint);

    if (selected) {
      int width = AppContext.handleBitmap.getWidth();
      int height = AppContext.handleBitmap.getHeight();
      c.save();
      // Each handle is rotated along the diagonal and turned 180° so it faces away from the
      // opposite corner.
      c.rotate(lineAngle(x1, y1, x2, y2) + 180.0f, x1, y1);
      c.drawBitmap(
          AppContext.handleBitmap,
          x1 - width / 2,
          y1 - height / 2,
          null
      );
      c.restore();
      c.save();
      c.rotate(lineAngle(x2, y2, x1, y1) + 180.0f, x2, y2);
      c.drawBitmap(
          AppContext.handleBitmap,
          x2 - width / 2,
          y2 - height / 2,
          null
      );
      c.restore();
    }

    // Empty text draws only the box.
    if (text.length() <= 0) {
      return;
    }

    if (textView == null) {
      textView = new TextView(context);
      // The TextView is laid out to the box size and drawn after translating the canvas to the
      // box's top-left corner, because it draws from its own origin.
      textView.layout((int) startX, (int) startY, (int) endX, (int) endY);
      textView.setTextSize(textSize);
      textView.setText(text);
      textView.setTextColor(getColorInt());
      textView.setVisibility(View.VISIBLE);
      c.save();
      c.translate(startX, startY);
      textView.draw(c);
      c.restore();
    } else {
      textView = new TextView(context);
      textView.layout((int) startX, (int) startY, (int) endX, (int) endY);
      textView.setTextSize(textSize);
      textView.setText(text);
      textView.setTextColor(getColorInt());
      textView.setVisibility(View.VISIBLE);
      c.save();
      c.translate(startX, startY);
      textView.draw(c);
      c.restore();
    }
  }

  /**
   * Drags a corner handle or the whole region.
   */
  @Override
  public final boolean onTouch(MotionEvent ev, final boolean substituteMode) {

    // Gestures are detected before the drag logic so double taps still reach onDoubleTapEvent.
    if (!substituteMode || selected) {
      // handle double tap
      ((GestureDetector) gestureHelper.impl.detector).onTouchEvent(ev);
    }

    float startX = Math.min(x1, x2);
    float startY = Math.min(y1, y2);
    float endX = Math.max(x1, x2);
    float endY = Math.max(y1, y2);

    boolean handled = false;
    final int action = ev.getAction();
    if (action == MotionEvent.ACTION_DOWN) {
      if (!substituteMode) {
        // Grab radius is 20 around each corner; when both corners are in range, the (x1,y1) corner
        // wins.
        if (distance(x1, y1, ev.getX(), ev.getY()) <= 20) {
          startDrag = true;
          handled = true;
        } else if (distance(x2, y2, ev.getX(), ev.getY()) <= 20) {
          endDrag = true;
          handled = true;
        } else if (ev.getX() >= startX && ev.getX() <= endX &&
            ev.getY() >= startY && ev.getY() <= endY) {
          bodyDrag = true;
          lastTouchX = ev.getX();
          lastTouchY = ev.getY();
          handled = true;
        }
      }
    } else if (action == MotionEvent.ACTION_MOVE) {
      if (startDrag) {
        // Corners follow the finger directly; crossing the other corner is fine because draw
        // normalizes.
        x1 = ev.getX();
        y1 = ev.getY();
        handled = true;
      } else if (endDrag) {
        x2 = ev.getX();
        y2 = ev.getY();
        handled = true;
      } else if (bodyDrag) {
        // Moves both corners by the finger's change since the last event, keeping the box size.
        final float dx = ev.getX() - lastTouchX;
        final float dy = ev.getY() - lastTouchY;
        x1 += dx;
        x2 += dx;
        y1 += dy;
        y2 += dy;
        lastTouchX = ev.getX();
        lastTouchY = ev.getY();
        handled = true;
      }
    } else if (action == MotionEvent.ACTION_UP) {
      // All drag modes end on release.
      bodyDrag = false;
      endDrag = false;
      startDrag = false;
    }

    return handled;
  }

  @Override
  public final ContentValues toValues() {
    return null;
  }

  @Override
  public final boolean isSelected() {
    return selected;
  }

  @Override
  public final boolean isLocked() {
    return false;
  }

  @Override
  public final LatLonPair getCenter() {
    return new LatLonPair((x1 + x2) / 2, (y1 + y2) / 2);
  }

  @Override
  public final boolean isDeleted() {
    return status.equals("deleted");
  }

  @Override
  public final void setData(String pkId) {
    issuePkId = pkId;
  }

  @Override
  public final void onShowPress(MotionEvent ev) {
  }

  @Override
  public final boolean onSingleTapUp(MotionEvent ev) {
    return false;
  }

  @Override
  public final boolean onDown(MotionEvent ev) {
    return false;
  }

  @Override
  public final boolean onFling(MotionEvent ev1, MotionEvent ev2, float velocityX, float velocityY) {
    return false;
  }

  @Override
  public final void onLongPress(MotionEvent ev) {
  }

  @Override
  public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                          float distanceY) {
    return false;
  }

  @Override
  public final boolean onDoubleTap(MotionEvent ev) {
    return false;
  }

  @Override
  public final boolean onDoubleTapEvent(MotionEvent ev) {

    // dialog open and user tries to create new dialog -> ignore
    if (editDialog != null) {
      return false;
    }

    editDialog = new TextSizeDialog(context);
    editDialog.text = this.text;
    // Prefills the dialog with the current text and, when set, the current size.
    if (textSize > 0) {
      editDialog.selectedSize = this.textSize;
    }
    editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    editDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
        android.graphics.Color.TRANSPARENT));
    // The dismiss listener receives this item and the value 1.
    editDialog.setOnDismissListener(new DialogDismissListener(this, 1));
    editDialog.show();
    return false;
  }

  @Override
  public final boolean onSingleTapConfirmed(MotionEvent ev) {
    return false;
  }

  @Override
  public final boolean isActive() {
    return false;
  }

  @Override
  public final void scaleBy(float ratioX, float ratioY) {
  }

  @Override
  public final void setIndex(int index) {
  }

  @Override
  public final void setSelected(boolean b) {
  }

  @Override
  public final void moveBy(int j) {
  }

  @Override
  public final void setTransform(ViewTransform transform) {
  }

}
