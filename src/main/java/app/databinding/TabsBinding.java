/*
 * Abstract binding base holding a single TabLayout, with 0 observed local fields passed to the
 * base constructor.
 */
package app.databinding;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

public abstract class TabsBinding extends androidx.databinding.ViewDataBinding {

    public final TabLayout tabs;

    public TabsBinding(Object _bindingComponent, View _root,
                       TabLayout tabs) {
        super(_bindingComponent, _root, 0);
        this.tabs = tabs;
    }
}
