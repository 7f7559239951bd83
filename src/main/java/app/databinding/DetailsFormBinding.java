/*
 * Exposes the views of a form field layout, two EditTexts plus label, hint and error TextViews, as
 * public final fields assigned once by the constructor, with one observed-field slot.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DetailsFormBinding extends ViewDataBinding {

  public final TextView errorText;

  public final TextView hintText;

  public final TextView labelText;

  public final EditText clickableEdit;

  public final EditText valueEdit;

  public DetailsFormBinding(
      Object _bindingComponent,
      View _root,
      EditText nameEdit,
      EditText valueEdit,
      TextView errorText,
      TextView hintText,
      TextView labelText
  ) {
    super(_bindingComponent, _root, 1);
    // The nameEdit parameter is stored as clickableEdit; callers pass the views in constructor
    // order, not field order.
    this.clickableEdit = nameEdit;
    this.valueEdit = valueEdit;
    this.errorText = errorText;
    this.hintText = hintText;
    this.labelText = labelText;
  }
}
