/*
 * Stores a title, a subtitle and a RecyclerView passed in by a subclass as public final fields,
 * and observes no fields of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractRecyclerBinding extends ViewDataBinding {

    public final RecyclerView list;

    public final TextView subtitleText;

    public final TextView titleText;

    public AbstractRecyclerBinding(
            Object view_3,
            final View view_33,
            final TextView view_1,
            final TextView view_2,
            final RecyclerView view_4) {
        // A count of zero observable local fields means nothing is registered for change tracking.
        super(view_3, view_33, 0);

        this.titleText = view_1;
        this.subtitleText = view_2;
        this.list = view_4;

    }
}
