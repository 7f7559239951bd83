package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import app.functions.OneArgFunction;

import app.ui.MultiClickListener2;

import app.ui.ParamHolder;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter whose rows are data-binding layouts. Rows come from the differ, and each row's layout id
 * is also its view type.
 */
public abstract class BindingListAdapter extends RecyclerView.Adapter<BindingViewHolder> {

    public final AsyncListDiffer<Object> differ;

    public final OneArgFunction callback;

    public final void submitList(List list) {
        // Passing the same list instance again changes nothing. A null list empties the adapter.
        // Otherwise old and new lists are compared off the main thread and the changes dispatched.
        differ.submitList(list);
    }

    public BindingListAdapter(ParamHolder paramHolder, OneArgFunction callback) {
        super();
        Intrinsics.checkNotNullParameter(callback, "callback");
        differ = new AsyncListDiffer<Object>(new AdapterListUpdateCallback(this), new AsyncDifferConfig.Builder<Object>(paramHolder).build());
        this.callback = callback;
    }

    public abstract int getLayoutIdForPosition(int position);

    @Override
    public final int getItemViewType(int position) {
        return this.getLayoutIdForPosition(position);
    }

    @Override
    public final BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The view type is the layout id returned by getItemViewType(), so it is inflated directly as a layout
        // resource.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, viewType, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "binding");
        return new BindingViewHolder(binding);
    }

    @Override
    public final void onBindViewHolder(BindingViewHolder holder, int position) {
        Object obj = differ.getCurrentList().get(position);
        // The listener is rebuilt on every bind so that it refers to the item now at this
        // position.
        MultiClickListener2 clickListener = new MultiClickListener2(7, this, obj);
        holder.itemView.setOnClickListener(clickListener);
        Intrinsics.checkNotNullExpressionValue(obj, "obj");
        ViewDataBinding binding = holder.binding;
        // Each row layout has one variable, the row item; its binding takes it under any id.
        binding.setVariable(0, obj);
        binding.executePendingBindings();
    }

    @Override
    public final int getItemCount() {
        // This is 0 after a null submission, because the current list is then empty.
        return differ.getCurrentList().size();
    }
}
