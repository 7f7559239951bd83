/*
 * Abstract base binding that keeps no views as fields and observes no fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TabContentBindingBase extends ViewDataBinding {

    public TabContentBindingBase(Object bindingComponent, View root
    ) {
        super(bindingComponent, root, 0);
    }
}
