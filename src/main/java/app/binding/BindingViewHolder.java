package app.binding;

import androidx.databinding.m_2;
import androidx.recyclerview.widget.u1_2;

/**
 * Row holder that keeps the binding. binding.e is passed to the base holder as the row view.
 */
public final class BindingViewHolder extends u1_2 {
    public final m_2 binding;

    public BindingViewHolder(m_2 binding) {
        super(binding.e);
        this.binding = binding;
    }
}
