package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.m_2;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractRecyclerBinding extends m_2 {

    public final RecyclerView list;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * Arguments come as title, subtitle, then the RecyclerView. The two texts precede the list.
     */
    public AbstractRecyclerBinding(
            Object view_3,
            final View view_33,
            final TextView view_1,
            final TextView view_2,
            final RecyclerView view_4) {
        super(0, view_33, view_3);

        this.titleText = view_1;
        this.subtitleText = view_2;
        this.list = view_4;

    }
}
