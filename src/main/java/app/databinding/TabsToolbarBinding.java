/*
 * Base for a toolbar with tabs: a subclass passes five header views and a tab layout, each stored
 * as given, with no observable fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

public abstract class TabsToolbarBinding extends androidx.databinding.ViewDataBinding {
    public final TextView action;
    public final ImageView icon;
    public final TabLayout tabLayout;

    public final TextView title;
    public final TextView subtitle;

    public final TextView summary;


    /**
     * Subclasses cast array entries to match this order. When two adjacent types agree, a swap
     * compiles and silently mixes up the views.
     */
    public TabsToolbarBinding(Object _bindingComponent, final View root, final TextView title, final ImageView icon, final TextView subtitle, final TextView action, final TextView summary, final TabLayout tabLayout) {
        super(_bindingComponent, root, 0);
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
        this.action = action;
        this.summary = summary;
        this.tabLayout = tabLayout;
    }


}
