/*
 * Base binding for a confirm dialog, built either from a LinearLayout with a label or from a
 * single CheckedTextView.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ConfirmDialogBinding extends ViewDataBinding {

  @NonNull
  public final View contentView;

  /**
   * Typed Object, and left null by the CheckedTextView constructor.
   */
  public Object labelView;

  public ConfirmDialogBinding(Object _bindingComponent, View _root,
      LinearLayout contentView, TextView labelView) {
    // Zero observed local fields; this binding tracks no objects.
    super(_bindingComponent, _root, 0);
    this.contentView = contentView;
    this.labelView = labelView;
  }

  public ConfirmDialogBinding(Object _bindingComponent, View _root,
      CheckedTextView contentView) {
    super(_bindingComponent, _root, 0);
    this.contentView = contentView;
  }
}
