/*
 * Holds four views of a layout, all passed in by a subclass: a container, a title text, and left
 * and right buttons. The 0 passed to the base class means no local fields are observed.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DeleteCopyMoveBinding extends ViewDataBinding {
  public final RelativeLayout container;

  public final Button leftButton;

  public final Button rightButton;

  public final TextView titleText;

  public DeleteCopyMoveBinding(Object _bindingComponent, View _root,
      Button leftButton, Button rightButton, RelativeLayout container, TextView titleText) {
    super(_bindingComponent, _root, 0);
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.container = container;
    this.titleText = titleText;
  }
}
