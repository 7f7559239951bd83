/*
 * Draws a two-headed dimension arrow between its start and end points, with a text label at the
 * midpoint, and lets the user edit that label through a dialog. draw lays out the shaft, both
 * heads, the label and, when selected, a handle bitmap at each end. It also stores the label's box
 * in labelLeft to labelBottom. onTouch tests touches against that stored box, so hit testing
 * follows the most recent draw: a touch inside opens the dialog, and any other touch goes to
 * ArrowItem. showDialog gives each unit button its own UnitClickListener, which writes unit, and
 * the OK button joins the typed value with unit into displayText for the next draw.
 */
package app.annotation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import app.common.AppContext;
import annotation.Annotation2;
import com.soldevan.dalnolia.app.R;
import zoom.touch.TouchGestureListener;

public final class DimensionArrow extends ArrowItem {
   /**
    * Suffix appended when OK is pressed; it stays null until a unit button is clicked, and
    * showDialog never clears it, so it carries over between openings.
    */
   public String unit;
   public TextListener listener;
   public TextView label;
   /**
    * Text shown in the label; it starts as "_m" and only the dialog's OK button replaces it.
    */
   public String displayText;
   /**
    * Label box in canvas pixels, written by each draw and read by onTouch; all four stay 0 before
    * the first draw, so until then no touch can fall inside.
    */
   public int labelLeft;
   public int labelTop;
   public int labelRight;
   public int labelBottom;
   public final Paint paint2;
   /**
    * Built once per arrow and reused by every showDialog call.
    */
   public final Dialog dialog;
   public final Context context;

   public DimensionArrow(float startX, float startY, float endX, float endY, Context context, TextListener listener, String pkId, String drawingPkId) {
      // Passes the type tag TWO_SIDE_ARROW to ArrowItem.
      super(startX, startY, endX, endY, pkId, drawingPkId, "TWO_SIDE_ARROW");
      this.listener = null;
      this.displayText = "_m";
      new GestureDetector(new TouchGestureListener(3, this));
      this.context = context;
      this.listener = listener;
      this.paint2 = new Paint();
      this.dialog = new Dialog(context);
      // Feature 1 is the no-title window feature, so the dialog shows only its layout.
      this.dialog.requestWindowFeature(1);
      this.dialog.setContentView(R.layout.dialog_photo_dimension);
   }

   @Override
   public final void draw(Canvas canvas) {
      this.paint2.reset();
      this.paint2.setAntiAlias(true);
      this.paint2.setStrokeWidth(Annotation2.defaultAngle);
      this.paint2.setStyle(Paint.Style.FILL);
      this.paint2.setColor(this.getColorInt());
      // Positions measured along the line from the start, with W = defaultWidth and backAngle
      // taken as the reverse direction: a distance of 100 and W of 10 give length 91 (tip at 91),
      // backLength 81 (tail at 10), headOffset 80, the first head at 90 and the second head at 10.
      float length = Annotation2.distance(startX, startY, endX, endY) + 1.0F - Annotation2.defaultWidth;
      float angle = Annotation2.computeAngle(startX, startY, endX, endY);
      float tipX = startX + (float)(Math.cos((double)angle) * (double)length);
      float tipY = (float)(Math.sin((double)angle) * (double)length) + startY;
      float backLength = length - Annotation2.defaultWidth;
      float backAngle = Annotation2.computeAngle(endX, endY, startX, startY);
      float tailX = (float)(Math.cos((double)backAngle) * (double)backLength) + tipX;
      float tailY = (float)(Math.sin((double)backAngle) * (double)backLength) + tipY;
      canvas.drawLine(tailX, tailY, tipX, tipY, this.paint2);
      // Each head is drawn on a rotated canvas so that arrowHead's path lines up with the shaft;
      // save and restore keep each rotation from affecting later drawing.
      canvas.save();
      double headOffset = backLength - 1.0F;
      float firstHeadX = (float)(Math.cos((double)angle) * headOffset) + tailX;
      float firstHeadY = (float)(Math.sin((double)angle) * headOffset) + tailY;
      canvas.rotate(Annotation2.lineAngle(startX, startY, endX, endY), firstHeadX, firstHeadY);
      canvas.drawPath(this.arrowHead(firstHeadX, firstHeadY), this.paint2);
      canvas.restore();
      canvas.save();
      // Stepping back headOffset from the first head lands on the tail point, so the second head
      // sits at the start end of the shaft.
      float secondHeadX = (float)(Math.cos((double)backAngle) * headOffset) + firstHeadX;
      float secondHeadY = (float)(Math.sin((double)backAngle) * headOffset) + firstHeadY;
      canvas.rotate(Annotation2.lineAngle(endX, endY, startX, startY), secondHeadX, secondHeadY);
      canvas.drawPath(this.arrowHead(secondHeadX, secondHeadY), this.paint2);
      canvas.restore();
      canvas.save();
      // Label box size depends on the screen density
      int labelWidth = this.displayText.getBytes().length * 7;
      int labelHeight = 30;
      float density = this.context.getResources().getDisplayMetrics().density;
      // Densities are compared with ==, so only these exact values pick a size; for example, "_m"
      // (2 bytes) at 2.0 gives a 40 x 40 box.
      if (density == 3.0F) {
         labelWidth = this.displayText.getBytes().length * 30;
         labelHeight = 60;
      } else if (this.context.getResources().getDisplayMetrics().density == 2.625D) {
         labelWidth = this.displayText.getBytes().length * 30;
         labelHeight = 60;
      } else if (this.context.getResources().getDisplayMetrics().density == 2.0F) {
         labelWidth = this.displayText.getBytes().length * 20;
         labelHeight = 40;
      } else {
         // At 1.5 only the width changes, and the height stays at 30.
         if (this.context.getResources().getDisplayMetrics().density == 1.5D) {
            labelWidth = this.displayText.getBytes().length * 15;
         } else if (this.context.getResources().getDisplayMetrics().density == 1.0F) {
            labelWidth = this.displayText.getBytes().length * 10;
            labelHeight = 20;
         } else {
            // Any density not matched exactly, for example 1.75, keeps 7 per byte and gets a
            // height of 18.
            labelHeight = 18;
         }
      }

      // The box is centred on the midpoint of the start and end points: start (100,50), end
      // (300,150) and a 40 x 40 box give left 180, top 80, right 220 and bottom 120.
      this.labelLeft = (int)((Math.max(this.startX, this.endX) - Math.min(this.startX, this.endX)) / 2.0F + Math.min(this.startX, this.endX) - labelWidth / 2);
      this.labelTop = (int)((Math.max(this.startY, this.endY) - Math.min(this.startY, this.endY)) / 2.0F + Math.min(this.startY, this.endY) - labelHeight / 2);
      this.labelRight = this.labelLeft + labelWidth;
      this.labelBottom = this.labelTop + labelHeight;
      // A new TextView is made and laid out on every draw, then painted straight onto the canvas
      // after moving the origin to the box's corner, since it has no parent view here.
      this.label = new TextView(this.context);
      this.label.setTextSize(14.0F);
      this.label.layout(this.labelLeft, this.labelTop, this.labelRight, this.labelBottom);
      this.label.setGravity(17);
      this.label.setText(this.displayText);
      this.label.setTextColor(-1);
      this.label.setBackgroundColor(1075978786);
      this.label.setAlpha(0.0F);
      this.label.setVisibility(View.VISIBLE);
      canvas.save();
      canvas.translate((float)this.labelLeft, (float)this.labelTop);
      this.label.draw(canvas);
      canvas.restore();
      // When selected, a handle bitmap is centred on each end point, rotated to follow the line's
      // direction.
      if (this.selected) {
         canvas.save();
         canvas.rotate(Annotation2.lineAngle(startX, startY, endX, endY), endX, endY);
         float halfWidth = (float)(AppContext.handleIcon.getWidth() / 2);
         float halfHeight = (float)(AppContext.handleIcon.getHeight() / 2);
         canvas.drawBitmap(AppContext.handleIcon, endX - halfWidth, endY - halfHeight, (Paint)null);
         canvas.restore();
         canvas.save();
         canvas.rotate(Annotation2.lineAngle(endX, endY, startX, startY), startX, startY);
         canvas.drawBitmap(AppContext.handleIcon, startX - halfWidth, startY - halfHeight, (Paint)null);
         canvas.restore();
      }

   }

   @Override
   public final boolean onTouch(MotionEvent event, boolean paramBoolean) {
      boolean handled;
      float x = event.getX();
      float y = event.getY();
      boolean insideLabel;
      // Comparisons are strict, so a touch exactly on the box's edge counts as outside.
      if (x > (float)this.labelLeft && x < (float)this.labelRight && y > (float)this.labelTop && y < (float)this.labelBottom) {
         insideLabel = true;
      } else {
         insideLabel = false;
      }

      if (insideLabel) {
         // The touch is consumed even while the dialog is already showing, so ArrowItem never
         // receives touches on the label.
         if (this.dialog != null && !this.dialog.isShowing()) {
            this.showDialog();
         }
         handled = true;
      } else {
         handled = super.onTouch(event, paramBoolean);
      }

      return handled;
   }

   /**
    * All views are looked up in the dialog whose content view the constructor set.
    */
   public final void showDialog() {
	  EditText editText = (EditText)this.dialog.findViewById(R.id.edtDimension);
	  Button mmButton = (Button)this.dialog.findViewById(R.id.btnMm);
	  Button cmButton = (Button)this.dialog.findViewById(R.id.btnCm);
	  Button mButton = (Button)this.dialog.findViewById(R.id.btnM);
	  Button ftInButton = (Button)this.dialog.findViewById(R.id.btnFtIn);
	  Button inButton = (Button)this.dialog.findViewById(R.id.btnIn);
	  Button ftButton = (Button)this.dialog.findViewById(R.id.btnFt);
	  Button ydButton = (Button)this.dialog.findViewById(R.id.btnYd);
	  Button noneButton = (Button)this.dialog.findViewById(R.id.btnNone);
	  Button okButton = (Button)this.dialog.findViewById(R.id.btnOk);
	  // Each opening clears the text and greys every unit button, while unit keeps its previous
	  // value.
	  editText.setText("");
	  mmButton.setBackgroundColor(Color.parseColor("#333333"));
	  cmButton.setBackgroundColor(Color.parseColor("#333333"));
	  mButton.setBackgroundColor(Color.parseColor("#333333"));
	  ftInButton.setBackgroundColor(Color.parseColor("#333333"));
	  inButton.setBackgroundColor(Color.parseColor("#333333"));
	  ftButton.setBackgroundColor(Color.parseColor("#333333"));
	  ydButton.setBackgroundColor(Color.parseColor("#333333"));
	  noneButton.setBackgroundColor(Color.parseColor("#333333"));
	  View.OnClickListener unitListener;
	  // Each listener gets its own button first, then the other seven in a fixed order, plus the
	  // index that picks the unit string.
	  unitListener = new UnitClickListener(this, mmButton, cmButton, mButton, ftInButton, inButton, ftButton, ydButton, noneButton, 0);
	  mmButton.setOnClickListener(unitListener);
	  unitListener = new UnitClickListener(this, cmButton, mmButton, mButton, ftInButton, inButton, ftButton, ydButton, noneButton, 1);
	  cmButton.setOnClickListener(unitListener);
	  unitListener = new UnitClickListener(this, mButton, mmButton, cmButton, ftInButton, inButton, ftButton, ydButton, noneButton, 2);
	  mButton.setOnClickListener(unitListener);
	  unitListener = new UnitClickListener(this, ftInButton, mmButton, cmButton, mButton, inButton, ftButton, ydButton, noneButton, 3);
	  ftInButton.setOnClickListener(unitListener);
	  unitListener = new UnitClickListener(this, inButton, mmButton, cmButton, mButton, ftInButton, ftButton, ydButton, noneButton, 4);
	  inButton.setOnClickListener(unitListener);
	  unitListener = new UnitClickListener(this, ftButton, mmButton, cmButton, mButton, ftInButton, inButton, ydButton, noneButton, 5);
	  ftButton.setOnClickListener(unitListener);
	  unitListener = new UnitClickListener(this, ydButton, mmButton, cmButton, mButton, ftInButton, inButton, ftButton, noneButton, 6);
	  ydButton.setOnClickListener(unitListener);
	  unitListener = new UnitClickListener(this, noneButton, mmButton, cmButton, mButton, ftInButton, inButton, ftButton, ydButton, 7);
	  noneButton.setOnClickListener(unitListener);

	  // OK joins the typed text with unit, or with nothing while unit is null; for example, "2.5"
	  // and "cm" give "2.5cm", and empty text with no unit leaves the label empty.
	  View.OnClickListener okListener = v -> { this.displayText = editText.getText().toString() + (this.unit != null ? this.unit : ""); this.dialog.dismiss(); };
	  okButton.setOnClickListener(okListener);
	  this.dialog.show();
   }
}
