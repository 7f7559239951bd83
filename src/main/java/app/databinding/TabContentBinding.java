/*
 * Holds a tab bar and an included item binding for the tab content; the 1 passed to the base class
 * reserves one observed slot.
 */
package app.databinding;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import androidx.databinding.ViewDataBinding;

public abstract class TabContentBinding extends ViewDataBinding {
  public final IssueItemBinding tabContent;

  public final TabLayout tabLayout;

  public TabContentBinding(Object _bindingComponent, View _root,
      IssueItemBinding tabContent, TabLayout tabLayout) {
    super(_bindingComponent, _root, 1);
    this.tabContent = tabContent;
    this.tabLayout = tabLayout;
  }
}
