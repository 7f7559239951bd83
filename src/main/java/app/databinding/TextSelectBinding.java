/*
 * Holds a header with start and end texts and a title whose setter a subclass supplies; no fields
 * are observed.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextSelectBinding extends ViewDataBinding {

  public abstract void setTitle(String title);

  public String title;

  public final TextView endText;

  public final TextView startText;

  /** The cancel text of the header; a tap closes the dialog. */
  public final TextView closeButton;
  public final TextView actionButton;

  public TextSelectBinding(Object _bindingComponent, View _root,
      TextView endText, TextView startText) {
    super(_bindingComponent, _root, 0);
    this.endText = endText;
    this.startText = startText;
    // closeButton is another name for startText, not a separate view.
    this.closeButton = startText;
    this.actionButton = startText;
  }
}
