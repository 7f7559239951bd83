/*
 * Binds a bottom sheet made of five included item layouts, each with its own IssueCountBinding.
 * The constructor gets the includes from mapBindings, links each one as a contained binding, tags
 * the root and calls invalidateAll(). A full rebind (bit 0x20) gives every item its icon and label
 * resource ids, while the per-item bits 0x1 to 0x10 only mark the sheet dirty. Every
 * executeBindings() pass then flushes all five item bindings. dirtyFlags is read and cleared under
 * the binding's own lock, and hasPendingBindings() also asks each item.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class BottomSheetBindingImpl2 extends BottomSheetBaseBinding  {

  public static final IncludedLayouts includedLayouts;


  static {
    includedLayouts = new IncludedLayouts(6);
    // Index 0 is the root layout; its five common_bottom_sheet_item includes land in binding slots
    // 1 to 5, so the 6-slot array built at construction holds the root plus one binding per item.
    includedLayouts.setIncludes(0,
            new String[] {"common_bottom_sheet_item", "common_bottom_sheet_item", "common_bottom_sheet_item", "common_bottom_sheet_item", "common_bottom_sheet_item"},
            new int[] {1,2,3,4,5},
            new int[] {R.layout.common_bottom_sheet_item,
                    R.layout.common_bottom_sheet_item, R.layout.common_bottom_sheet_item,
                    R.layout.common_bottom_sheet_item, R.layout.common_bottom_sheet_item});
  }
  /**
   * Bit layout: 0x1 issue, 0x2 reports, 0x4 forms, 0x8 drawings and 0x10 export item changed, 0x20
   * full rebind; the initial -1 is overwritten by invalidateAll() in the constructor.
   */
  public long dirtyFlags = -1L;


  public BottomSheetBindingImpl2(android.view.View root) {
    this(root, mapBindings(null, root, 6, includedLayouts, null));
  }

  // Receives the included item bindings looked up once from the root layout
  private BottomSheetBindingImpl2(View root, Object[] bindings) {
    // Slots 1 to 5 go to the base constructor in its parameter order: issue, reports, forms,
    // drawings, export.
    super(null, root, (IssueCountBinding) bindings[1], (IssueCountBinding) bindings[2],
        (IssueCountBinding) bindings[3], (IssueCountBinding) bindings[4], (IssueCountBinding) bindings[5]);
    // hasPendingBindings(), invalidateAll() and executeBindings() use every item without a null check, and invalidateAll() below reaches all five during
    // construction. All five includes must therefore exist.
    if (this.issueItem != null) {
      // setContainedBinding links the item to this binding as its container, so a rebind the item
      // requests is forwarded to this binding.
      setContainedBinding(this.issueItem);
    }
    if (this.reportsItem != null) {
      setContainedBinding(this.reportsItem);
    }
    if (this.formsItem != null) {
      setContainedBinding(this.formsItem);
    }
    if (this.drawingsItem != null) {
      setContainedBinding(this.drawingsItem);
    }
    if (this.exportItem != null) {
      setContainedBinding(this.exportItem);
    }
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Stores this binding on the root view under R.id.dataBinding, where
    // DataBindingUtil.getBinding(root) looks it up.
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // The sheet's own flags are checked first under the lock; the item checks run outside it and
    // stop at the first item that reports pending work.
    if (issueItem.hasPendingBindings()) {
      return true;
    }
    if (reportsItem.hasPendingBindings()) {
      return true;
    }
    if (formsItem.hasPendingBindings()) {
      return true;
    }
    if (drawingsItem.hasPendingBindings()) {
      return true;
    }
    if (exportItem.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
        // Assigns rather than ORs, dropping any single-item bits, since 0x20 on its own already
        // leads to a full pass over all five items.
        dirtyFlags = 32L;
    }
    // Each item is invalidated too, so its own bindings are redone when this pass flushes it.
    issueItem.invalidateAll();
    reportsItem.invalidateAll();
    formsItem.invalidateAll();
    drawingsItem.invalidateAll();
    exportItem.invalidateAll();
    // Schedules the rebind pass that ends in executeBindings().
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the registration slot: 0 issue, 1 reports, 2 forms, 3 drawings, 4 export;
    // any other slot returns false and marks nothing.
    switch (localFieldId) {
      case 0 :
        return onIssueItemChanged(fieldId);
      case 1 :
        return onReportsItemChanged(fieldId);
      case 2 :
        return onFormsItemChanged(fieldId);
      case 3 :
        return onDrawingsItemChanged(fieldId);
      case 4 :
        return onExportItemChanged(fieldId);
    }
    return false;
  }
  private boolean onIssueItemChanged(int fieldId) {
    // Only fieldId 0 sets the item's bit; any other field id of the item returns false and leaves
    // dirtyFlags unchanged.
    if (fieldId == 0) {
          synchronized(this) {
            dirtyFlags |= 0x1L;
          }
          return true;
    }
    return false;
  }
  public final boolean onReportsItemChanged(int fieldId) {
    if (fieldId == 0) {
          synchronized(this) {
            dirtyFlags |= 0x2L;
          }
          return true;
    }
    return false;
  }
  public final boolean onFormsItemChanged(int fieldId) {
    if (fieldId == 0) {
          synchronized(this) {
            dirtyFlags |= 0x4L;
          }
          return true;
    }
    return false;
  }
  public final boolean onDrawingsItemChanged(int fieldId) {
    if (fieldId == 0) {
          synchronized(this) {
            dirtyFlags |= 0x8L;
          }
          return true;
    }
    return false;
  }
  public final boolean onExportItemChanged(int fieldId) {
    if (fieldId == 0) {
          synchronized(this) {
            dirtyFlags |= 0x10L;
          }
          return true;
    }
    return false;
  }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Accepts any variable id without storing anything; this binding declares no variables.
        return true;
    }
    @Override
    public final void executeBindings() {
        // The flags are copied and cleared in one locked step, so a change flagged while this pass
        // runs survives for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
                dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0;
        }
        // Icons and labels are applied only on a full rebind. A single-item bit such as 0x2 skips
        // this block but still reaches the executePendingBindings() calls below.
        if ((dirtyFlags & 0x20L) != 0) {
                    // Each item gets a drawable resource id through setLeftCount and a string
                    // resource id through setRightCount.
                    this.issueItem.setLeftCount(R.drawable.ic_pin);
                    this.issueItem.setRightCount(R.string.issue);
                    this.reportsItem.setLeftCount(R.drawable.ic_reports2);
                    this.reportsItem.setRightCount(R.string.reports);
                    this.formsItem.setLeftCount(R.drawable.ic_forms2);
                    this.formsItem.setRightCount(R.string.forms);
                    this.drawingsItem.setLeftCount(R.drawable.ic_drawings);
                    this.drawingsItem.setRightCount(R.string.drawing);
                    this.exportItem.setLeftCount(R.drawable.ic_export2);
                    this.exportItem.setRightCount(R.string.export);
        }
        // Each item's executePendingBindings() runs on every pass, whatever bits were set.
        executeBindingsOn(issueItem);
        executeBindingsOn(reportsItem);
        executeBindingsOn(formsItem);
        executeBindingsOn(drawingsItem);
        executeBindingsOn(exportItem);
    }
}
