/*
 * Binds a bottom sheet whose frame holds an included sheet-items layout. The constructor maps the
 * views into six slots, attaches the included binding and marks everything dirty. executeBindings,
 * hasPendingBindings and invalidateAll each pass the call on to that included binding as well,
 * since this layout binds no values of its own. dirtyFlags, guarded by this, is the only instance
 * field.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;


public final class BottomSheetBindingImpl extends BottomSheetBinding {

  /**
   * Six entries, matching the six slots passed to mapBindings.
   */
  public static final IncludedLayouts INCLUDED_LAYOUTS = new IncludedLayouts(6);

  public static final SparseIntArray ID_INDEX_MAP;

  static {
    // Slot 1, the LinearLayout, contains the bottom_sheet_items include, whose binding lands in
    // slot 2.
    INCLUDED_LAYOUTS.setIncludes(1, new String[] {"bottom_sheet_items"},
        new int[] {2}, new int[] {R.layout.bottom_sheet_items});
    ID_INDEX_MAP = new SparseIntArray();
    ID_INDEX_MAP.put(R.id.add_issue, 3);
    ID_INDEX_MAP.put(R.id.fill_form, 4);
    ID_INDEX_MAP.put(R.id.collapse, 5);
  }

  /**
   * -1 sets every bit, so the binding counts as pending until its first executeBindings.
   */
  public long dirtyFlags = -1L;

  public BottomSheetBindingImpl(View view) {
    this(view, mapBindings(null, view, 6, INCLUDED_LAYOUTS, ID_INDEX_MAP));
  }

  private BottomSheetBindingImpl(View root, Object[] bindings) {
    super(null, root, (TextView) bindings[3],
            (BottomSheetBaseBinding) bindings[2], (ImageView) bindings[5],
            (TextView) bindings[4], (FrameLayout) bindings[0]);
    ViewDataBinding items = this.bottomSheetItems;
    if (items != null) {
      setContainedBinding(items);
    }
    ((LinearLayout) bindings[1]).setTag(null);
    bottomSheetFrame.setTag(null);
    root.setTag(R.id.dataBinding, this);
    this.invalidateAll();
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0L;
    }
    executeBindingsOn(this.bottomSheetItems);
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0L) {
        return true;
      }
    }
    if (this.bottomSheetItems.hasPendingBindings()) return true;
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 2L;
    }
    this.bottomSheetItems.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    boolean changed = false;
    if (localFieldId != 0) {
      return false;
    }
    BottomSheetBaseBinding items = (BottomSheetBaseBinding) object;
    // Only fieldId 0 on the included binding marks bit 1; any other change is reported as
    // unhandled.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
        changed = true;
      }
    }
    return changed;
  }

  @Override
  public final boolean setVariable(int id, Object variableId) {
    return true;
  }

}
