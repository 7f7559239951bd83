/*
 * Touch listener that keeps a view's gestures from being taken by its parent. On each event it
 * tells the parent not to intercept. On a scroll action it gives interception back and reports the
 * event as handled. Both mode values run the same code.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

public final class ParentTouchInterceptor implements View.OnTouchListener {
   public final int mode;

   @Override
   public final boolean onTouch(final View view, final MotionEvent event) {
      int mode = this.mode;
      boolean handled = false;
      switch (mode) {
         case 0:
            // This is set on every event, so it is already in place when a move follows a down.
            view.getParent().requestDisallowInterceptTouchEvent(true);
            // 8 is MotionEvent.ACTION_SCROLL
            if ((event.getAction() & 255) == 8) {
               view.getParent().requestDisallowInterceptTouchEvent(false);
               handled = true;
            }
            // False lets every event except a scroll go on to the view's own handling.
            return handled;
         default:
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if ((event.getAction() & 255) == 8) {
               view.getParent().requestDisallowInterceptTouchEvent(false);
               handled = true;
            }
            return handled;
      }
   }

   public ParentTouchInterceptor(int mode) {
      super();
      this.mode = mode;
   }
}
