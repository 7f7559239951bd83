/*
 * Click handler for one unit button in DimensionShape's dimension dialog. A click paints the
 * button stored first in the highlight colour #FF4500 and the seven others grey #333333. It then
 * writes the unit text for its index into the owner's unit field, which the dialog's OK button
 * later appends to the typed value.
 */
package annotation;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

public final class UnitButtonListener implements View.OnClickListener {
    /**
     * Fixed per button: 0 mm, 1 cm, 2 m, 3 and 5 a single apostrophe, 4 two apostrophes, 6 Yd; 7
     * and any other value select no unit.
     */
    public final int unitIndex;
    /**
     * Its unit field is overwritten on each click; the visible label changes only when the
     * dialog's OK button is pressed.
     */
    public final DimensionShape owner;
    /**
     * The field names follow argument positions, not buttons: DimensionShape passes the clicked
     * button first, so mmButton holds this listener's own button and the other seven fields hold
     * the rest in dialog order.
     */
    public final Button mmButton, cmButton, mButton, ftInButton, inButton, ftButton, ydButton, noneButton;

    /**
     * Only stores references; DimensionShape greys every button before attaching these listeners.
     */
    public UnitButtonListener(DimensionShape owner, Button mmButton, Button cmButton, Button mButton, Button ftInButton, Button inButton, Button ftButton, Button ydButton, Button noneButton, int unitIndex) {
        this.unitIndex = unitIndex;
        this.owner = owner;
        this.mmButton = mmButton;
        this.cmButton = cmButton;
        this.mButton = mButton;
        this.ftInButton = ftInButton;
        this.inButton = inButton;
        this.ftButton = ftButton;
        this.ydButton = ydButton;
        this.noneButton = noneButton;
    }

    @Override
    public void onClick(View v) {
        // Every case applies the same colouring, so after any click the clicked button is the only
        // highlighted one; the cases differ only in the unit string.
        switch (unitIndex) {
            case 0:
                mmButton.setBackgroundColor(Color.parseColor("#FF4500"));
                cmButton.setBackgroundColor(Color.parseColor("#333333"));
                mButton.setBackgroundColor(Color.parseColor("#333333"));
                ftInButton.setBackgroundColor(Color.parseColor("#333333"));
                inButton.setBackgroundColor(Color.parseColor("#333333"));
                ftButton.setBackgroundColor(Color.parseColor("#333333"));
                ydButton.setBackgroundColor(Color.parseColor("#333333"));
                noneButton.setBackgroundColor(Color.parseColor("#333333"));
                // Units are stored as bare suffixes with no space, so a typed 12 becomes the label
                // "12mm".
                owner.unit = "mm";
                break;
            case 1:
                mmButton.setBackgroundColor(Color.parseColor("#FF4500"));
                cmButton.setBackgroundColor(Color.parseColor("#333333"));
                mButton.setBackgroundColor(Color.parseColor("#333333"));
                ftInButton.setBackgroundColor(Color.parseColor("#333333"));
                inButton.setBackgroundColor(Color.parseColor("#333333"));
                ftButton.setBackgroundColor(Color.parseColor("#333333"));
                ydButton.setBackgroundColor(Color.parseColor("#333333"));
                noneButton.setBackgroundColor(Color.parseColor("#333333"));
                owner.unit = "cm";
                break;
            case 2:
                mmButton.setBackgroundColor(Color.parseColor("#FF4500"));
                cmButton.setBackgroundColor(Color.parseColor("#333333"));
                mButton.setBackgroundColor(Color.parseColor("#333333"));
                ftInButton.setBackgroundColor(Color.parseColor("#333333"));
                inButton.setBackgroundColor(Color.parseColor("#333333"));
                ftButton.setBackgroundColor(Color.parseColor("#333333"));
                ydButton.setBackgroundColor(Color.parseColor("#333333"));
                noneButton.setBackgroundColor(Color.parseColor("#333333"));
                owner.unit = "m";
                break;
            case 3:
                mmButton.setBackgroundColor(Color.parseColor("#FF4500"));
                cmButton.setBackgroundColor(Color.parseColor("#333333"));
                mButton.setBackgroundColor(Color.parseColor("#333333"));
                ftInButton.setBackgroundColor(Color.parseColor("#333333"));
                inButton.setBackgroundColor(Color.parseColor("#333333"));
                ftButton.setBackgroundColor(Color.parseColor("#333333"));
                ydButton.setBackgroundColor(Color.parseColor("#333333"));
                noneButton.setBackgroundColor(Color.parseColor("#333333"));
                owner.unit = "'";
                break;
            case 4:
                mmButton.setBackgroundColor(Color.parseColor("#FF4500"));
                cmButton.setBackgroundColor(Color.parseColor("#333333"));
                mButton.setBackgroundColor(Color.parseColor("#333333"));
                ftInButton.setBackgroundColor(Color.parseColor("#333333"));
                inButton.setBackgroundColor(Color.parseColor("#333333"));
                ftButton.setBackgroundColor(Color.parseColor("#333333"));
                ydButton.setBackgroundColor(Color.parseColor("#333333"));
                noneButton.setBackgroundColor(Color.parseColor("#333333"));
                owner.unit = "''";
                break;
            case 5:
                mmButton.setBackgroundColor(Color.parseColor("#FF4500"));
                cmButton.setBackgroundColor(Color.parseColor("#333333"));
                mButton.setBackgroundColor(Color.parseColor("#333333"));
                ftInButton.setBackgroundColor(Color.parseColor("#333333"));
                inButton.setBackgroundColor(Color.parseColor("#333333"));
                ftButton.setBackgroundColor(Color.parseColor("#333333"));
                ydButton.setBackgroundColor(Color.parseColor("#333333"));
                noneButton.setBackgroundColor(Color.parseColor("#333333"));
                owner.unit = "'";
                break;
            case 6:
                mmButton.setBackgroundColor(Color.parseColor("#FF4500"));
                cmButton.setBackgroundColor(Color.parseColor("#333333"));
                mButton.setBackgroundColor(Color.parseColor("#333333"));
                ftInButton.setBackgroundColor(Color.parseColor("#333333"));
                inButton.setBackgroundColor(Color.parseColor("#333333"));
                ftButton.setBackgroundColor(Color.parseColor("#333333"));
                ydButton.setBackgroundColor(Color.parseColor("#333333"));
                noneButton.setBackgroundColor(Color.parseColor("#333333"));
                owner.unit = "Yd";
                break;
            // Index 7, the None button, and any unexpected index land here and clear the unit, so
            // OK then appends nothing.
            default:
                mmButton.setBackgroundColor(Color.parseColor("#FF4500"));
                cmButton.setBackgroundColor(Color.parseColor("#333333"));
                mButton.setBackgroundColor(Color.parseColor("#333333"));
                ftInButton.setBackgroundColor(Color.parseColor("#333333"));
                inButton.setBackgroundColor(Color.parseColor("#333333"));
                ftButton.setBackgroundColor(Color.parseColor("#333333"));
                ydButton.setBackgroundColor(Color.parseColor("#333333"));
                noneButton.setBackgroundColor(Color.parseColor("#333333"));
                owner.unit = "";
                break;
        }
    }
}
