/*
 * Abstract binding that holds the three text views for the 7-, 14- and 30-day counts, with no
 * observed fields.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DueDaysBinding extends ViewDataBinding {
    public final TextView due7DaysText;
    public final TextView due14DaysText;
    public final TextView due30DaysText;

    public DueDaysBinding(Object bindingComponent, View root, TextView due7DaysText
            , TextView due14DaysText, TextView due30DaysText) {
        super(bindingComponent, root, 0);
        this.due7DaysText = due7DaysText;
        this.due14DaysText = due14DaysText;
        this.due30DaysText = due30DaysText;
    }
}
