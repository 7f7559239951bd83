package app.binding;

import android.view.LayoutInflater;

import androidx.databinding.d_2;
import androidx.databinding.m_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f_2;
import androidx.recyclerview.widget.l0_2;
import androidx.recyclerview.widget.m0_2;
import androidx.recyclerview.widget.n0_2;
import androidx.recyclerview.widget.u1_2;
import androidx.recyclerview.widget.v0_2;

import app.functions.OneArgFunction;

import app.ui.MultiClickListener2;

import app.ui.ParamHolder;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Adapter whose rows are data-binding layouts. Rows come from the differ, and each row's layout id
 * is also its view type.
 */
public abstract class BindingListAdapter extends v0_2 {

    public final f_2 differ;

    public final OneArgFunction callback;

    public final void submitList(List list) {
        f_2 differ = this.differ;
        // Each submission gets a new counter value, which is passed to the background comparison
        // so results from different calls can be told apart.
        int generation = ++differ.g;
        List current = differ.e;
        // Passing the same list instance again changes nothing beyond the counter. When both the
        // old and new lists are non-null, they are compared on the executor.
        if (list != current) {
            m0_2 updateCallback = differ.a;
            // A null list empties the adapter. The removal is reported with the previous size, for
            // example 0 and 12 for a 12-row list.
            if (list == null) {
                int size = current.size();
                differ.e = null;
                differ.f = Collections.emptyList();
                updateCallback.a(0, size);
                differ.a(null);
            } else if (current == null) {
                differ.e = list;
                differ.f = Collections.unmodifiableList(list);
                updateCallback.c(0, list.size());
                differ.a(null);
            } else {
                ((Executor) differ.b.c).execute(new androidx.recyclerview.widget.d_2(differ, current, list, generation));
            }
        }
    }

    public BindingListAdapter(ParamHolder paramHolder, OneArgFunction callback) {
        super();
        e7.b_2.m(callback, "callback");
        l0_2 listener = new l0_2(this);
        differ = new f_2(new n0_2(this), new androidx.recyclerview.widget.c_2(paramHolder).a());
        differ.d.add(listener);
        this.callback = callback;
    }

    public abstract int getLayoutIdForPosition(int position);

    @Override
    public final int c(int position) {
        return this.getLayoutIdForPosition(position);
    }

    @Override
    public final u1_2 e(RecyclerView parent, int viewType) {
        e7.b_2.m(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The view type is the layout id returned by c(), so it is inflated directly as a layout
        // resource.
        m_2 binding = d_2.c(inflater, viewType, parent);
        e7.b_2.l(binding, "binding");
        return new BindingViewHolder(binding);
    }

    @Override
    public final void d(u1_2 viewHolder, int position) {
        BindingViewHolder holder = (BindingViewHolder) viewHolder;
        Object obj = differ.f.get(position);
        // The listener is rebuilt on every bind so that it refers to the item now at this
        // position.
        MultiClickListener2 clickListener = new MultiClickListener2(7, this, obj);
        holder.a.setOnClickListener(clickListener);
        e7.b_2.l(obj, "obj");
        m_2 binding = holder.binding;
        binding.k(obj);
        binding.d();
    }

    @Override
    public final int a() {
        // This is 0 after a null submission, because f then holds an empty list.
        return differ.f.size();
    }
}
