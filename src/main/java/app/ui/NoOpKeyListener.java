/*
 * Returns false for every key, so each key event goes on to the view's normal handling.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

public final class NoOpKeyListener implements View.OnKeyListener {
   @Override
   public final boolean onKey(final View view, final int keyCode, final KeyEvent event) {
      return false;
   }
}
