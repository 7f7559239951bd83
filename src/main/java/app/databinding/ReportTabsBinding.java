/*
 * Holds a report header binding and a tab layout for subclasses, and tells the superclass it
 * observes one local field, where the other abstract bindings here pass 0.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

public abstract class ReportTabsBinding extends ViewDataBinding {

    public final SummaryBaseBinding reportHeader;
    public final TabLayout tabLayout;

    public ReportTabsBinding(Object _bindingComponent, View root, SummaryBaseBinding reportHeader
        , TabLayout tabLayout
    ) {
        super(_bindingComponent, root, 1);
        this.reportHeader = reportHeader;
        this.tabLayout = tabLayout;
    }

}
