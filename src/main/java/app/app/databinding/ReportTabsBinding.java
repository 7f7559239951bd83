package app.databinding;

import android.view.View;

import androidx.databinding.m_2;

import com.google.android.material.tabs.TabLayout;

public abstract class ReportTabsBinding extends m_2 {

    public final SummaryBaseBinding reportHeader;
    public final TabLayout tabLayout;

    public ReportTabsBinding(Object _bindingComponent, View root, SummaryBaseBinding reportHeader
        , TabLayout tabLayout
    ) {
        // Passes 1 where the other base bindings here pass 0, and also holds a nested binding.
        super(1, root, _bindingComponent);
        this.reportHeader = reportHeader;
        this.tabLayout = tabLayout;
    }

}
