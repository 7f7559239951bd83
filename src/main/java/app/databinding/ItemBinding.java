/*
 * Abstract binding for an item row that pairs an included form header with a container and title
 * and value texts. It also keeps a ReportForm view model and declares two observed local fields.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.ReportForm;

public abstract class ItemBinding extends ViewDataBinding {
    public final TaskFormBindingBase header;
    /** The included form_bottom_layout binding (the same object as header). */
    public final FormBottomBinding formBottomLayout;
    public final LinearLayout container;
    public final TextView titleText;
    public final TextView valueText;
    public ReportForm mViewModel;

    public ItemBinding(Object bindingComponent, View root, TaskFormBindingBase header
            , LinearLayout container, TextView titleText, TextView valueText) {
        super(bindingComponent, root, 2);
        this.header = header;
        // The header must also be a FormBottomBinding, or this cast throws ClassCastException.
        this.formBottomLayout = (FormBottomBinding) header;
        this.container = container;
        this.titleText = titleText;
        this.valueText = valueText;
    }
}
