package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonsBaseBinding extends ViewDataBinding {
   public final LeftButtonBinding leftButton;
   public final RightButtonBinding rightButton;

   public ButtonsBaseBinding(Object bindingComponent, View view, LeftButtonBinding leftButton, RightButtonBinding rightButton) {
      // Passes 2, matching its two included bindings.
      super(2, view, bindingComponent);
      this.leftButton = leftButton;
      this.rightButton = rightButton;
   }
}
