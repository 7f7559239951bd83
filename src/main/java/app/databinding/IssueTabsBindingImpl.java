/*
 * Binds the issue tabs layout by resolving views only: mapBindings fills twelve slots from the
 * root and these ids, only the TabLayout in slot 11 reaches the base class, and executeBindings()
 * merely resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;
import com.google.android.material.tabs.TabLayout;

public final class IssueTabsBindingImpl extends IssueTabsBaseBinding  {

  public long dirtyFlags = -1L;

  public static final SparseIntArray viewIds = new SparseIntArray();
  static {
      // Slots 1 to 11 follow these ids in order; slot 0 is the root LinearLayout, whose tag the
      // constructor clears.
      viewIds.put(R.id.realtabcontent, 1);
      viewIds.put(R.id.fl_sort_by, 2);
      viewIds.put(R.id.lnAtoZ, 3);
      viewIds.put(R.id.txtIssueAtoZ, 4);
      viewIds.put(R.id.lnIdNo, 5);
      viewIds.put(R.id.txtIdNumber, 6);
      viewIds.put(R.id.lnCreation, 7);
      viewIds.put(R.id.txtIssueIdentificationDate, 8);
      viewIds.put(R.id.lnRevision, 9);
      viewIds.put(R.id.txtIssueRevision, 10);
      viewIds.put(R.id.tab_layout, 11);
  }

  public IssueTabsBindingImpl(android.view.View root) {
    this(root, mapBindings(null, root, 12, null, viewIds));
  }

  // Receives the views looked up once from the root layout
  private IssueTabsBindingImpl(View root, Object[] bindings) {
    super(null, root, (TabLayout) bindings[11]);
    ((LinearLayout) bindings[0]).setTag(null);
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
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
        // Any nonzero value makes hasPendingBindings() true until the next pass resets it to 0.
        dirtyFlags = 1L;
    }
    requestRebind();
  }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so field changes never mark this binding dirty.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Accepts every variable id without storing it; this binding declares no variables.
        return true;
    }
    @Override
    public final void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }
}
