/*
 * Holds a row with a title text and a divider, plus the IssueFormViewModel item that a subclass
 * binds into them; setItem is the abstract entry point for new items.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.issueform.IssueFormViewModel;

public abstract class ItemViewBinding extends ViewDataBinding {
  public final View divider;

  public final TextView titleText;

  /**
   * Set by setItem and read when bindings execute, so replacing it should go through setItem to
   * trigger a pass.
   */
  public IssueFormViewModel mItem;

  public final ConstraintLayout rootLayout;
  /** The whole priority row; a tap opens the priority choice. */
  public final ConstraintLayout priorityButton;

  public ItemViewBinding(Object _bindingComponent, View _root,
      View divider, TextView titleText, ConstraintLayout rootLayout) {
    // One observed slot, used for the item.
    super(_bindingComponent, _root, 1);
    this.divider = divider;
    this.titleText = titleText;
    this.rootLayout = rootLayout;
    this.priorityButton = rootLayout;
  }

  public abstract void setItem(IssueFormViewModel item);
}
