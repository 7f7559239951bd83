/*
 * Exposes the tab strip of an issue tabs layout as a single TabLayout field, with no
 * observed-field slots.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

public abstract class IssueTabsBaseBinding extends ViewDataBinding {

  public final TabLayout tabLayout;

  public IssueTabsBaseBinding(
      Object _bindingComponent,
      View _root,
      TabLayout tabLayout
  ) {
    super(_bindingComponent, _root, 0);
    this.tabLayout = tabLayout;
  }
}
