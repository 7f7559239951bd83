/*
 * Draws a text box spanned by two corner points, with drag handles on those corners, and opens a
 * text-size dialog on a double tap. onTouch first passes events to the wrapped GestureDetector so
 * that double taps reach onDoubleTapEvent, then runs its own down/move/up logic. A down picks the
 * start corner, the end corner or the whole body; moves update the corners; up clears the drag
 * flags. draw reads the corners on every frame and normalises them with min and max, so either
 * corner may be the top-left.
 */
package annotation;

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
import annotation.Annotation2;
import app.view.helpers.GestureHandler;
import app.common.AppContext;

public final class TextLabelShape extends Annotation2 implements Shape, GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener {

	public final RectF bounds;
	public final Paint paint;
	public final Context context;
	public GestureHandler gestureHandler = null;
	/**
	 * A down sets at most one of these, chosen by the order of the checks in onTouch; up clears
	 * all three.
	 */
	public boolean bodyDragged = false, startHandleDragged = false, endHandleDragged = false;
	public float startX, startY, endX, endY;
	/**
	 * Pointer position from the previous down or move of a body drag, so each move applies only
	 * the distance travelled since the last event.
	 */
	public float lastTouchX = 0, lastTouchY = 0;
	/**
	 * While non-null, it stops repeated double-tap events from opening another dialog.
	 */
	public TextSizeDialog textDialog = null;
	public AnnotationListener listener = null;
	public String text = "";
	/**
	 * 0 means no size has been chosen; a positive value is passed to the dialog as its preselected
	 * size.
	 */
	public int textSize = 0;
	public TextView textView = null;

	public TextLabelShape(float fx, float fy, float tx, float ty, Context context, AnnotationListener listener,
			String drawingPK, String screenPK) {
		super(drawingPK, screenPK, "TEXT");
		this.listener = listener;
		this.context = context;
		startX = fx;
		endX = tx;
		endY = ty;
		startY = fy;
		bounds = new RectF();
		paint = new Paint();

		gestureHandler = new GestureHandler(context, this);
	}

	@Override
	public void draw(Canvas canvas) {
		float left = Math.min(startX, endX);
		float top = Math.min(startY, endY);
		float right = Math.max(startX, endX);
		float bottom = Math.max(startY, endY);
		paint.reset();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1.0F);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFF000000);
		bounds.set(left, top, right, bottom);
		// The same rounded rectangle with 10 px corner radii is drawn twice: first a 1 px black
		// outline, then a translucent black fill with alpha 50.
		canvas.drawRoundRect(bounds, 10, 10, paint);
		paint.reset();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF000000);
		paint.setAlpha(50);
		canvas.drawRoundRect(bounds, 10, 10, paint);

		if (selected) {
			int w = AppContext.handleBitmap.getWidth();
			int h = AppContext.handleBitmap.getHeight();
			canvas.save();
			// Each handle is rotated by 180 plus the inherited lineAngle, about its own corner.
			canvas.rotate(180 + lineAngle(startX, startY, endX, endY), startX, startY);
			canvas.drawBitmap(AppContext.handleBitmap, startX - (w / 2), startY - (h / 2), null);
			canvas.restore();
			canvas.save();
			canvas.rotate(180 + lineAngle(endX, endY, startX, startY), endX, endY);
			canvas.drawBitmap(AppContext.handleBitmap, endX - (w / 2), endY - (h / 2), null);
			canvas.restore();
		}

		// With no text, the box and handles are still drawn and only the text is skipped.
		if (text.length() <= 0) {
			return;
		}

		// Both branches build a new TextView sized to the box and draw it with the canvas moved to
		// the box corner, since the view paints at its own origin.
		if (textView == null) {
			textView = new TextView(context);
			textView.layout((int) left, (int) top, (int) right, (int) bottom);
			textView.setTextSize(textSize);
			textView.setText(text);
			textView.setTextColor(getColorInt());
			textView.setVisibility(View.VISIBLE);
			canvas.save();
			canvas.translate(left, top);
			textView.draw(canvas);
			canvas.restore();

		} else {
			textView = new TextView(context);
			textView.layout((int) left, (int) top, (int) right, (int) bottom);
			textView.setTextSize(textSize);
			textView.setText(text);
			textView.setTextColor(getColorInt());
			textView.setVisibility(View.VISIBLE);
			canvas.save();
			canvas.translate(left, top);
			textView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouch(MotionEvent motionEvent, boolean multiTouch) {

		// Forwarding is off during a multi-touch gesture unless this shape is already selected.
		if (!multiTouch || selected) {
			// Forward the event to the wrapped GestureDetector.
			((GestureDetector) gestureHandler.impl.detector).onTouchEvent(motionEvent);
		}

		float left = Math.min(startX, endX);
		float top = Math.min(startY, endY);
		float right = Math.max(startX, endX);
		float bottom = Math.max(startY, endY);

		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			if (!multiTouch) {
				// Handles are tested before the body, and the start corner before the end, because
				// both corners also lie inside the box; a down within 20 px of a corner resizes
				// instead of moving.
				if (distance(startX, startY, motionEvent.getX(), motionEvent.getY()) <= 20) {
					startHandleDragged = true;
					setSelected(true);
					return true;
				}
				if (distance(endX, endY, motionEvent.getX(), motionEvent.getY()) <= 20) {
					endHandleDragged = true;
					setSelected(true);
					return true;
				}
				if ((motionEvent.getX() >= left && motionEvent.getX() <= right) && (motionEvent.getY() >= top && motionEvent.getY() <= bottom)) {
					bodyDragged = true;
					lastTouchX = motionEvent.getX();
					lastTouchY = motionEvent.getY();
					setSelected(true);
					return true;
				} else {
					// A single-finger down outside the box and handles, or any multi-touch down,
					// deselects the shape and leaves the event unconsumed.
					setSelected(false);
				}
			} else {
				setSelected(false);
			}
		} else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
			if (startHandleDragged) {
				startX = motionEvent.getX();
				startY = motionEvent.getY();
				return true;
			}
			if (endHandleDragged) {
				endX = motionEvent.getX();
				endY = motionEvent.getY();
				return true;
			}
			if (bodyDragged) {
				// Both corners shift by the same delta, which keeps the box size: moving from (50,
				// 50) to (55, 48) shifts each corner by (5, -2).
				float dx = motionEvent.getX() - lastTouchX;
				float dy = motionEvent.getY() - lastTouchY;
				startX += dx;
				endX += dx;
				startY += dy;
				endY += dy;
				lastTouchX = motionEvent.getX();
				lastTouchY = motionEvent.getY();
				return true;
			}
		} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			bodyDragged = false;
			startHandleDragged = false;
			endHandleDragged = false;
		}
		return false;
	}


	/**
	 * Every gesture callback except onDoubleTapEvent does nothing and returns false, which leaves
	 * the handling to onTouch.
	 */
	@Override
	public boolean onDown(MotionEvent motionEvent) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent motionEvent) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionEvent) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float v, float v1) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent motionEvent) {

	}

	@Override
	public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float v, float v1) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent motionEvent) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent motionEvent) {
		// onDoubleTapEvent fires for the down, the moves and the up of the second tap; this guard
		// means only the first of them builds a dialog while textDialog is non-null.
		if (textDialog != null) {
			return false;
		}
		// The dialog is seeded with the current text and, when one has been set, the current size.
		// Its window gets no title and a transparent background, and its dismissal goes to a
		// DialogDismissListener built with this shape and code 0.
		textDialog = new TextSizeDialog(context);
		textDialog.text = text;
		if (textSize > 0) {
			textDialog.selectedSize = textSize;
		}
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		textDialog.setOnDismissListener(new DialogDismissListener(this, 0));
		textDialog.show();
		return false;
	}

}
