package app.databinding;

import android.view.View;

import androidx.databinding.m_2;

/**
 * Keeps no view references of its own. Only the root is passed up.
 */
public abstract class TabContentBindingBase extends m_2 {

    public TabContentBindingBase(Object bindingComponent, View root
    ) {
        super(0,root,bindingComponent);
    }
}
