/*
 * Holds the five included item bindings of a bottom sheet layout as public final fields, set once
 * in the constructor and shared with the subclass that fills and rebinds them.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BottomSheetBaseBinding extends ViewDataBinding {

  public final IssueCountBinding drawingsItem;

  public final IssueCountBinding exportItem;

  public final IssueCountBinding formsItem;

  public final IssueCountBinding issueItem;

  public final IssueCountBinding reportsItem;

  public BottomSheetBaseBinding(
      Object _bindingComponent,
      View _root,
      IssueCountBinding issueItem,
      IssueCountBinding reportsItem,
      IssueCountBinding formsItem,
      IssueCountBinding drawingsItem,
      IssueCountBinding exportItem
  ) {
    // The 5 reserves one observed-field slot per item, matching localFieldIds 0 to 4 in
    // BottomSheetBindingImpl2.onFieldChange.
    super(_bindingComponent, _root, 5);
    this.issueItem = issueItem;
    this.reportsItem = reportsItem;
    this.formsItem = formsItem;
    this.drawingsItem = drawingsItem;
    this.exportItem = exportItem;
  }
}
