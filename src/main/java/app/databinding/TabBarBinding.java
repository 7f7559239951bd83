/*
 * Abstract base holding a tab bar layout's included project details binding and its TabLayout.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

public abstract class TabBarBinding extends ViewDataBinding {
    public final ProjectDetailsBaseBinding projectDetailsInclude;
	public final TabLayout tabLayout;



    public TabBarBinding(Object bindingComponent, View root, 
    ProjectDetailsBaseBinding projectDetailsInclude,
    TabLayout tabLayout
    ) {
        // One local field slot, the fid 0 that NewProjectBinding routes in onFieldChange().
        super(bindingComponent, root, 1);
        
        this.projectDetailsInclude = projectDetailsInclude;
        this.tabLayout = tabLayout;
    }
}
