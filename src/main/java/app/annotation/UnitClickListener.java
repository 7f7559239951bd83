/*
 * Handles a click on one unit button in the dimension dialog: it highlights that button, greys the
 * seven other buttons passed to it, and stores the matching unit string in the arrow's unit field.
 * DimensionArrow.showDialog makes one instance per button, each with its own index, so the arrow
 * holds the unit of whichever button was clicked last. The unit is only joined to the label text
 * later, when the dialog's OK button is pressed.
 */
package app.annotation;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

public final class UnitClickListener implements View.OnClickListener {
	// Which unit this listener selects: 0 mm, 1 cm, 2 m, 3 ft-in, 4 in, 5 ft, 6 yd, otherwise none
	public final int unitIndex;
	/**
	 * Arrow whose unit field each click overwrites.
	 */
	public final DimensionArrow arrow;
	// The clicked button, highlighted on selection
	public final Button selectedButton;
	/**
	 * The seven remaining unit buttons, all greyed on every click, so their order does not change
	 * the result.
	 */
	public final Button otherButton1;
	public final Button otherButton2;
	public final Button otherButton3;
	public final Button otherButton4;
	public final Button otherButton5;
	public final Button otherButton6;
	public final Button otherButton7;

	/**
	 * Stores its arguments without checks; a null button only fails once onClick runs.
	 */
	public UnitClickListener(DimensionArrow arrow, Button selectedButton, Button otherButton1, Button otherButton2, Button otherButton3, Button otherButton4, Button otherButton5, Button otherButton6, Button otherButton7, int unitIndex) {
		this.unitIndex = unitIndex;
		this.arrow = arrow;
		this.selectedButton = selectedButton;
		this.otherButton1 = otherButton1;
		this.otherButton2 = otherButton2;
		this.otherButton3 = otherButton3;
		this.otherButton4 = otherButton4;
		this.otherButton5 = otherButton5;
		this.otherButton6 = otherButton6;
		this.otherButton7 = otherButton7;
	}

	@Override
	public final void onClick(View view) {
		// Every branch applies the same highlight and greying and differs only in the string
		// written to unit.
		switch(this.unitIndex) {
		case 0:
			// showDialog never passes the selected button among the other seven, so greying them
			// cannot undo this highlight.
			this.selectedButton.setBackgroundColor(Color.parseColor("#FF4500"));
			this.otherButton1.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton2.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton3.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton4.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton5.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton6.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton7.setBackgroundColor(Color.parseColor("#333333"));
			this.arrow.unit = "mm";
			return;
		case 1:
			this.selectedButton.setBackgroundColor(Color.parseColor("#FF4500"));
			this.otherButton1.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton2.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton3.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton4.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton5.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton6.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton7.setBackgroundColor(Color.parseColor("#333333"));
			this.arrow.unit = "cm";
			return;
		case 2:
			this.selectedButton.setBackgroundColor(Color.parseColor("#FF4500"));
			this.otherButton1.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton2.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton3.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton4.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton5.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton6.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton7.setBackgroundColor(Color.parseColor("#333333"));
			this.arrow.unit = "m";
			return;
		case 3:
			this.selectedButton.setBackgroundColor(Color.parseColor("#FF4500"));
			this.otherButton1.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton2.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton3.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton4.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton5.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton6.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton7.setBackgroundColor(Color.parseColor("#333333"));
			// Index 3 stores a single apostrophe, the same string as index 5, so those two choices
			// produce the same label.
			this.arrow.unit = "\'";
			return;
		case 4:
			this.selectedButton.setBackgroundColor(Color.parseColor("#FF4500"));
			this.otherButton1.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton2.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton3.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton4.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton5.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton6.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton7.setBackgroundColor(Color.parseColor("#333333"));
			// Two apostrophe characters, not one double-quote character.
			this.arrow.unit = "\'\'";
			return;
		case 5:
			this.selectedButton.setBackgroundColor(Color.parseColor("#FF4500"));
			this.otherButton1.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton2.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton3.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton4.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton5.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton6.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton7.setBackgroundColor(Color.parseColor("#333333"));
			this.arrow.unit = "\'";
			return;
		case 6:
			this.selectedButton.setBackgroundColor(Color.parseColor("#FF4500"));
			this.otherButton1.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton2.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton3.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton4.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton5.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton6.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton7.setBackgroundColor(Color.parseColor("#333333"));
			this.arrow.unit = "Yd";
			return;
		// Index 7, and any index outside 0 to 6, stores an empty string, so OK appends nothing,
		// just as when unit is still null.
		default:
			this.selectedButton.setBackgroundColor(Color.parseColor("#FF4500"));
			this.otherButton1.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton2.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton3.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton4.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton5.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton6.setBackgroundColor(Color.parseColor("#333333"));
			this.otherButton7.setBackgroundColor(Color.parseColor("#333333"));
			this.arrow.unit = "";
		}
	}
}
