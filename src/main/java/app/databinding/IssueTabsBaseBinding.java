package app.databinding;

import android.view.View;

import androidx.databinding.m_2;

import com.google.android.material.tabs.TabLayout;

public abstract class IssueTabsBaseBinding extends m_2 {

  public final TabLayout tabLayout;

  /**
   * Only the tab layout gets a field. Other views in the layout have none.
   */
  public IssueTabsBaseBinding(
      Object _bindingComponent,
      View _root,
      TabLayout tabLayout
  ) {
    super(0, _root, _bindingComponent);
    this.tabLayout = tabLayout;
  }
}
