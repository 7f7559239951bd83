/*
 * Holds the title, subtitle, date and divider views of an issue detail layout and exposes each one
 * a second time under a button name, both fields referring to the same view object; no fields are
 * observed.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IssueDetailBinding3 extends ViewDataBinding {
  /** Same view as dateText. */
  public final TextView shareButton;
  /** Same view as titleText. */
  public final TextView printButton;
  /** Same view as subtitleText. */
  public final TextView exportButton;
  /** Same view as divider. */
  public final View deleteButton;

  public final TextView dateText;

  public final View divider;

  public final TextView subtitleText;

  public final TextView titleText;

  public IssueDetailBinding3(
      Object _bindingComponent,
      View _root,
      TextView dateText,
      View divider,
      TextView subtitleText,
      TextView titleText
  ) {
    super(_bindingComponent, _root, 0);
    this.dateText = dateText;
    this.divider = divider;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    // The alias assignments read fields set just above, so they must stay after them; a final
    // field cannot be read before it is assigned.
    this.shareButton = this.dateText;
    this.printButton = this.titleText;
    this.exportButton = this.subtitleText;
    this.deleteButton = this.divider;
  }
}
