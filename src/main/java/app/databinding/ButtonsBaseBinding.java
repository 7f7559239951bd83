/*
 * Abstract base that holds two included sub-bindings, a TextSelectBinding on the left and a
 * ReportItemBindingBase on the right, and reserves 2 local field ids in ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonsBaseBinding extends ViewDataBinding {
   public final TextSelectBinding leftButton;
   public final ReportItemBindingBase rightButton;

   public ButtonsBaseBinding(Object bindingComponent, View view, TextSelectBinding leftButton, ReportItemBindingBase rightButton) {
      super(bindingComponent, view, 2);
      this.leftButton = leftButton;
      this.rightButton = rightButton;
   }
}
