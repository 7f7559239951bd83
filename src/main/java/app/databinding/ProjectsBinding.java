/*
 * Abstract binding for the projects screen that holds the included pager binding and the tab
 * layout, with one observed local field that the subclass uses for the included binding.
 */
package app.databinding;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ProjectsBinding extends ViewDataBinding {
    public final ProjectListBaseBinding projectsPager;
    public final TabLayout tabLayout;

    public ProjectsBinding(Object bindingComponent, View root, ProjectListBaseBinding projectsPager
            , TabLayout tabLayout) {
        super(bindingComponent, root, 1);
        this.projectsPager = projectsPager;
        this.tabLayout = tabLayout;
    }
}
