/*
 * Forwards touches that land outside a dialog's content area to the dialog itself, rewritten so
 * the dialog treats them as outside touches. Touches inside the content are left to normal
 * handling.
 */
package app.ui2;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {

	public final Dialog dialog;
	
	public final int left;
	public final int top;
	public final int touchSlop;
	
	
    public OutsideTouchListener(Dialog dialog, Rect extraOffset) {
    	this.dialog = dialog;
    	left = extraOffset.left;
    	top = extraOffset.top;
		touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }
    
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
    	//	Find content
        View onScreenContent = view.findViewById(android.R.id.content);        
        int x = onScreenContent.getLeft() + left;
        int y = onScreenContent.getTop() + top;
        // Example: content at (0, 0) sized 300 by 200, with offset (10, 20), gives the rectangle
        // (10, 20)-(310, 220) in the view's coordinates.
        RectF rect = new RectF(x, y, x + onScreenContent.getWidth(), y + onScreenContent.getHeight());
        
        //	Touched inside content
		if (rect.contains(event.getX(), event.getY())) {
			return(false);
		}               
        
        MotionEvent copy = MotionEvent.obtain(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			copy.setAction(MotionEvent.ACTION_OUTSIDE);
		}
		
		
		//	Android 9.0
		if (Build.VERSION.SDK_INT < 28) {	
			copy.setAction(MotionEvent.ACTION_DOWN);
			// Example: a slop of 16 gives (-17, -17), one pixel past the slop margin, so a bounds
			// check that allows that slop still counts the point as outside.
			int offset = -touchSlop - 1;

			copy.setLocation(offset, offset);
		}

        
        view.performClick();
        return(dialog.onTouchEvent(copy));
    }
    
}
