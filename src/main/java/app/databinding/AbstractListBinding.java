package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.m_2;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractListBinding extends m_2 {

    public final LinearLayoutCompat container;

    public final TextView emptyText;

    public final RecyclerView list;

    public final TextView titleText;

    /**
     * Arguments come as container, title text, list, then empty text. Callers must keep this order
     * because the fields are assigned by position.
     */
    public AbstractListBinding(
            Object view_1,
            final View view_15,
            final LinearLayoutCompat view_2,
            final TextView view_3,
            final RecyclerView view_4,
            final TextView view_5) {
        super(0, view_15, view_1);

        this.container = view_2;
        this.titleText = view_3;
        this.list = view_4;
        this.emptyText = view_5;

    }
}
