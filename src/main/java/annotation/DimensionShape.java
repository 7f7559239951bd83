/*
 * Draws a two-headed dimension arrow between two endpoints, puts a text label at its midpoint, and
 * lets the user edit that label through a dialog. draw works out the shaft and arrowhead positions
 * from the endpoints, then sizes the label box by screen density, places it and stores its bounds.
 * onTouch uses those stored bounds to choose between opening the dialog and the inherited drag
 * handling. showDimensionDialog attaches a UnitButtonListener to each of eight unit buttons, each
 * writing its unit into this shape, and OK joins the typed value with that unit into unitLabel.
 */
package annotation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.soldevan.dalnolia.app.R;
import app.common.AppContext;
import zoom.touch.TouchGestureListener;

public final class DimensionShape extends DraggableShape {

    /**
     * Reused by every draw call; it is reset first so that settings from the previous frame do not
     * carry over.
     */
    public final Paint paint3;
    public final Context context;
    /**
     * Built once, with its title bar removed and its layout set; showDimensionDialog reuses it on
     * every opening and rebinds its buttons each time.
     */
    public final Dialog dialog;
    public AnnotationListener listener = null;
    /**
     * unitLabel is the text drawn in the label box and stays "_m" until OK is pressed. unit is
     * null until a unit button is clicked, and it keeps its last value across later openings of
     * the dialog.
     */
    public String unitLabel = "_m", unit;
    /**
     * Written by each draw and read by onTouch for hit-testing; they are 0 before the first draw,
     * so no touch can fall strictly inside that empty box.
     */
    public int labelTop, labelLeft, labelRight, labelBottom;
    public TextView labelView;

    public DimensionShape(float fx, float fy, float tx, float ty, Context context, AnnotationListener listener, String drawingPK, String screenPK) {

        super(fx, fy, tx, ty, drawingPK, screenPK, "TWO_SIDE_ARROW");
        new GestureDetector(new TouchGestureListener(1, this));

        this.context = context;
        this.listener = listener;
        paint3 = new Paint();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_photo_dimension);
    }

    @Override
    public void draw(Canvas canvas) {

        paint3.reset();
        paint3.setAntiAlias(true);
        paint3.setStrokeWidth(defaultAngle);
        paint3.setStyle(Paint.Style.FILL);
        paint3.setColor(getColorInt());

        // Plain arithmetic on the inherited distance and defaultWidth: for a distance of 100 and
        // defaultWidth 10, dl = 100 + 1 - 10 = 91 and aa = 91 - 10 = 81.
        float dl = distance(startX, startY, endX, endY) + 1 - defaultWidth;
        float angle = computeAngle(startX, startY, endX, endY);
        float nostartX = startX + (float) (dl * Math.cos(angle));
        float nostartY = startY + (float) (dl * Math.sin(angle));
        float aa = dl - defaultWidth;

        // The shaft's other end is found by stepping back aa from nostart along the reverse
        // direction, so the line runs from nolast to nostart.
        float angle2 = computeAngle(endX, endY, startX, startY);
        float nolastX = nostartX + (float) (aa * Math.cos(angle2));
        float nolastY = nostartY + (float) (aa * Math.sin(angle2));

        canvas.drawLine(nolastX, nolastY, nostartX, nostartY, paint3);

        // Each arrowhead is drawn inside its own save/restore, so the rotation applied for it does
        // not reach the shaft, the other head or the label.
        canvas.save();
        // The first head sits aa - 1 along the forward direction from nolast; the second head
        // steps the same aa - 1 back from it along the reverse direction.
        float arrowLeftX = nolastX + (float) ((aa - 1) * Math.cos(angle));
        float arrowLeftY = nolastY + (float) ((aa - 1) * Math.sin(angle));
        canvas.rotate(lineAngle(startX, startY, endX, endY), arrowLeftX, arrowLeftY);
        canvas.drawPath(createArrowPath(arrowLeftX, arrowLeftY), paint3);
        canvas.restore();

        canvas.save();
        float arrowRightX = arrowLeftX + (float) ((aa - 1) * Math.cos(angle2));
        float arrowRightY = arrowLeftY + (float) ((aa - 1) * Math.sin(angle2));
        canvas.rotate(lineAngle(endX, endY, startX, startY), arrowRightX, arrowRightY);
        canvas.drawPath(createArrowPath(arrowRightX, arrowRightY), paint3);
        canvas.restore();

        canvas.save();
        // Label box size depends on the screen density.
        int textWidth = unitLabel.getBytes().length * 30, textHeight = 30;
        // Densities are compared exactly, so a value such as 2.75 matches no case and falls to the
        // final else: height 60 and 30 per byte.
        if (context.getResources().getDisplayMetrics().density == 3.0) {
            textHeight = 60;
            textWidth = unitLabel.getBytes().length * 30;
        } else if (context.getResources().getDisplayMetrics().density == 2.625) {
            textHeight = 60;
            textWidth = unitLabel.getBytes().length * 30;
        } else if (context.getResources().getDisplayMetrics().density == 2.0) {
            textHeight = 40;
            textWidth = unitLabel.getBytes().length * 20;
        } else if (context.getResources().getDisplayMetrics().density == 1.5) {
            // Height keeps its initial 30 here.
            textWidth = unitLabel.getBytes().length * 15;
        } else if (context.getResources().getDisplayMetrics().density == 1.0) {
            textHeight = 20;
            textWidth = unitLabel.getBytes().length * 10;
        } else if (context.getResources().getDisplayMetrics().density < 1.0) {
            textHeight = 18;
            textWidth = unitLabel.getBytes().length * 7;
        } else {
            textHeight = 60;
        }

        // The box is centred on the midpoint of the endpoints' bounding box: for start (100, 200),
        // end (300, 260) and a 40 x 40 box, left 180, top 210, right 220, bottom 250.
        float offsetX = (Math.max(startX, endX) - Math.min(startX, endX)) / 2;
        labelLeft = (int) (Math.min(startX, endX) + offsetX - textWidth / 2);
        float offsetY = (Math.max(startY, endY) - Math.min(startY, endY)) / 2;
        labelTop = (int) (Math.min(startY, endY) + offsetY - textHeight / 2);
        labelRight = labelLeft + textWidth;
        labelBottom = labelTop + textHeight;
        // A new TextView is built on every draw and laid out to the box size without being
        // attached to a window, only to render the label.
        labelView = new TextView(context);
        labelView.setTextSize(14.0F);
        labelView.layout(labelLeft, labelTop, labelRight, labelBottom);
        labelView.setGravity(Gravity.CENTER);
        labelView.setText(unitLabel);
        labelView.setTextColor(0xffffffff);
        labelView.setBackgroundColor(0x40222222);
        labelView.setAlpha((float) 0);
        labelView.setVisibility(View.VISIBLE);
        canvas.save();
        // The view paints at its own origin, so the canvas is moved to the box corner first.
        canvas.translate(labelLeft, labelTop);
        labelView.draw(canvas);
        canvas.restore();

        if (selected) {
            canvas.save();
            canvas.rotate(lineAngle(startX, startY, endX, endY), endX, endY);
            int w = AppContext.handleBitmap.getWidth();
            int h = AppContext.handleBitmap.getHeight();
            canvas.drawBitmap(AppContext.handleBitmap, endX - (w / 2), endY - (h / 2), null);
            canvas.restore();
            canvas.save();
            canvas.rotate(lineAngle(endX, endY, startX, startY), startX, startY);
            canvas.drawBitmap(AppContext.handleBitmap, startX - (w / 2), startY - (h / 2), null);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouch(MotionEvent motionEvent, boolean multiTouch) {

        float mx = motionEvent.getX();
        float my = motionEvent.getY();

        // All four bounds are exclusive and come from the latest draw.
        if (mx > labelLeft && mx < labelRight && my > labelTop && my < labelBottom) {
            // Any event inside the box, not only a down, opens the dialog if it is not already
            // showing. The event is consumed either way, so the label never starts a drag.
            if (dialog != null && !dialog.isShowing()) {
                showDimensionDialog();
            }
            return true;
        } else {
            return super.onTouch(motionEvent, multiTouch);
        }
    }

    /**
     * Each opening clears the value field and greys all eight unit buttons, but leaves the stored
     * unit as it was.
     */
    public void showDimensionDialog() {

        final EditText edtDimension = (EditText) dialog.findViewById(R.id.edtDimension);
        final Button btnMm = (Button) dialog.findViewById(R.id.btnMm);
        final Button btnCm = (Button) dialog.findViewById(R.id.btnCm);
        final Button btnM = (Button) dialog.findViewById(R.id.btnM);
        final Button btnFtIn = (Button) dialog.findViewById(R.id.btnFtIn);
        final Button btnIn = (Button) dialog.findViewById(R.id.btnIn);
        final Button btnFt = (Button) dialog.findViewById(R.id.btnFt);
        final Button btnYd = (Button) dialog.findViewById(R.id.btnYd);
        final Button btnNone = (Button) dialog.findViewById(R.id.btnNone);
        final Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        edtDimension.setText("");
        btnMm.setBackgroundColor(Color.parseColor("#333333"));
        btnCm.setBackgroundColor(Color.parseColor("#333333"));
        btnM.setBackgroundColor(Color.parseColor("#333333"));
        btnFtIn.setBackgroundColor(Color.parseColor("#333333"));
        btnIn.setBackgroundColor(Color.parseColor("#333333"));
        btnFt.setBackgroundColor(Color.parseColor("#333333"));
        btnYd.setBackgroundColor(Color.parseColor("#333333"));
        btnNone.setBackgroundColor(Color.parseColor("#333333"));
        // Each listener gets its own button first, then the other seven, plus an index from 0 to 7
        // that UnitButtonListener maps to a unit string.
        btnMm.setOnClickListener(new UnitButtonListener(this, btnMm, btnCm, btnM, btnFtIn, btnIn, btnFt, btnYd, btnNone, 0));
        btnCm.setOnClickListener(new UnitButtonListener(this, btnCm, btnMm, btnM, btnFtIn, btnIn, btnFt, btnYd, btnNone, 1));
        btnM.setOnClickListener(new UnitButtonListener(this, btnM, btnMm, btnCm, btnFtIn, btnIn, btnFt, btnYd, btnNone, 2));
        btnFtIn.setOnClickListener(new UnitButtonListener(this, btnFtIn, btnMm, btnCm, btnM, btnIn, btnFt, btnYd, btnNone, 3));
        btnIn.setOnClickListener(new UnitButtonListener(this, btnIn, btnMm, btnCm, btnM, btnFtIn, btnFt, btnYd, btnNone, 4));
        btnFt.setOnClickListener(new UnitButtonListener(this, btnFt, btnMm, btnCm, btnM, btnFtIn, btnIn, btnYd, btnNone, 5));
        btnYd.setOnClickListener(new UnitButtonListener(this, btnYd, btnMm, btnCm, btnM, btnFtIn, btnIn, btnFt, btnNone, 6));
        btnNone.setOnClickListener(new UnitButtonListener(this, btnNone, btnMm, btnCm, btnM, btnFtIn, btnIn, btnFt, btnYd, 7));

        // Appends the unit, or nothing if none was ever picked, to the typed text; "2.5" with "cm"
        // gives "2.5cm". A redraw is flagged only when the listener is an ImageDrawingControler.
        btnOk.setOnClickListener(v -> { unitLabel = edtDimension.getText().toString() + (unit != null ? unit : ""); if (listener instanceof com.dalnolia.android.customdrawing.ImageDrawingControler) ((com.dalnolia.android.customdrawing.ImageDrawingControler) listener).needsRedraw = true; dialog.dismiss(); });
        dialog.show();
    }
}
