/*
 * Base binding holding only a tab layout passed in by a subclass, with 0 observable fields
 * registered.
 */
package app.databinding;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

public abstract class TabLayoutBinding extends androidx.databinding.ViewDataBinding {
    public final TabLayout tabLayout;

    public TabLayoutBinding(Object _bindingComponent, final View root, final TabLayout tabLayout) {
        super(_bindingComponent, root, 0);
        this.tabLayout = tabLayout;
    }


}
