package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.m_2;

public abstract class DetailsFormBinding extends m_2 {

  public final TextView errorText;

  public final TextView hintText;

  public final TextView labelText;

  public final EditText nameEdit;

  public final EditText valueEdit;

  /**
   * Parameters run nameEdit, valueEdit, errorText, hintText, labelText, not the declaration order.
   * Callers pass views positionally in this order.
   */
  public DetailsFormBinding(
      Object _bindingComponent,
      View _root,
      EditText nameEdit,
      EditText valueEdit,
      TextView errorText,
      TextView hintText,
      TextView labelText
  ) {
    super(1, _root, _bindingComponent);
    this.nameEdit = nameEdit;
    this.valueEdit = valueEdit;
    this.errorText = errorText;
    this.hintText = hintText;
    this.labelText = labelText;
  }
}
