package app.databinding;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

/**
 * Binds only the TabLayout. No variable or observed field is declared here.
 */
public abstract class TabsBinding extends androidx.databinding.m_2 {

    public final TabLayout tabs;

    public TabsBinding(Object _bindingComponent, View _root,
                       TabLayout tabs) {
        super(0, _root, _bindingComponent);
        this.tabs = tabs;
    }
}
