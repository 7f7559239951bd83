/*
 * Binds the issue list layout by looking up its views only: mapBindings fills five slots, the
 * constructor passes four of them to the base class, and executeBindings() just clears the dirty
 * flag, so no values are ever pushed into the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.soldevan.dalnolia.app.R;

public final class IssueListBindingImpl extends IssueListBaseBinding  {

  public long dirtyFlags = -1L;

  public static final SparseIntArray viewIds = new SparseIntArray();
  static {
      // The ids take slots 1 to 4; slot 0 is the root ConstraintLayout.
      viewIds.put(R.id.issue_title, 1);
      viewIds.put(R.id.view_all_issue, 2);
      viewIds.put(R.id.issue_list, 3);
      viewIds.put(R.id.create_issue, 4);
  }

  public IssueListBindingImpl(android.view.View root) {
    this(root, mapBindings(null, root, 5, null, viewIds));
  }

  // Receives the views looked up once from the root layout
  private IssueListBindingImpl(View root, Object[] bindings) {
    // Slots 4, 3, 1 and 2 give createIssue, issueList, issueTitle and viewAllIssue in the base
    // constructor's order.
    super(null, root, (LinearLayoutCompat) bindings[4], (RecyclerView) bindings[3], (TextView) bindings[1],
        (TextView) bindings[2]);
    ((ConstraintLayout) bindings[0]).setTag(null);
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
        // One bit is enough here, since executeBindings() does not look at which bits are set.
        dirtyFlags = 1L;
    }
    requestRebind();
  }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so every field change is ignored and no rebind follows.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        return true;
    }
    @Override
    public final void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }
}
