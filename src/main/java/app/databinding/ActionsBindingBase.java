/*
 * Holds the LinearLayout root and three TextViews of an actions layout as public final fields for
 * a subclass that maps them, and registers no observable fields.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActionsBindingBase extends ViewDataBinding {

    public final LinearLayout container;

    public final TextView cancelText;

    public final TextView duplicateText;

    public final TextView editText;

    public ActionsBindingBase(
            Object view_4,
            final View view_43,
            final LinearLayout view_1,
            final TextView view_2,
            final TextView view_3,
            final TextView view_11) {
        // After the root, the arguments map as cancel, duplicate, then edit text, so callers must
        // pass them in that order.
        super(view_4, view_43, 0);

        this.container = view_1;
        this.cancelText = view_2;
        this.duplicateText = view_3;
        this.editText = view_11;

    }
}
