package app.databinding;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

/**
 * Base for layouts holding a single tab layout, passed in with the root view.
 */
public abstract class TabLayoutBinding extends androidx.databinding.m_2 {
    public final TabLayout tabLayout;

    public TabLayoutBinding(Object _bindingComponent, final View root, final TabLayout tabLayout) {
        super(0, root, _bindingComponent);
        this.tabLayout = tabLayout;
    }


}
