/*
 * Keeps two icons, a container and four text views as public final fields, each assigned once from
 * the constructor arguments, and registers no observable fields with ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractSortOptionsBinding extends ViewDataBinding {

    public final TextView actionText;

    public final FrameLayout container;

    public final TextView countText;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final TextView subtitleText;

    public final TextView titleText;

    public AbstractSortOptionsBinding(
            Object view_3,
            final View view_31,
            final ImageView view_1,
            final ImageView view_2,
            final FrameLayout view_4,
            final TextView view_5,
            final TextView view_6,
            final TextView view_7,
            final TextView view_8) {
        super(view_3, view_31, 0);

        // Arguments map in parameter order, so a subclass that swaps two ImageView or TextView
        // arguments swaps the fields silently, with no cast error.
        this.leftIcon = view_1;
        this.rightIcon = view_2;
        this.container = view_4;
        this.titleText = view_5;
        this.subtitleText = view_6;
        this.countText = view_7;
        this.actionText = view_8;

    }
}
