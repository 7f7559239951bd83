/*
 * Abstract binding for the confirmation layout that exposes one LinearLayout and observes no
 * fields, because the count passed up is zero.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ConfirmationBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;

    public ConfirmationBinding(Object bindingComponent, View root, LinearLayout rootLayout) {
        super(bindingComponent, root, 0);
        this.rootLayout = rootLayout;
    }
}
