/*
 * Binds a signature item layout as an ImageTextItemBinding that only resolves views: mapBindings
 * fills six slots, three of them reach the base class, and executeBindings() simply resets
 * dirtyFlags, so the views are never written here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class SignatureItemBindingImpl extends ImageTextItemBinding  {

  /**
   * Starts with every bit set. The constructor's invalidateAll() call replaces it with 1 before anything else
   * reads it.
   */
  public long dirtyFlags = -1L;

  public static final SparseIntArray viewIds = new SparseIntArray();
  static {
      // Each number is the id's slot in the mapped array; slot 0 is the root ConstraintLayout,
      // whose tag the constructor clears.
      viewIds.put(R.id.textView18, 1);
      viewIds.put(R.id.signature_iv, 2);
      viewIds.put(R.id.textView27, 3);
      viewIds.put(R.id.delete_iv, 4);
      viewIds.put(R.id.sign_by, 5);
  }

  public SignatureItemBindingImpl(android.view.View root) {
    this(root, mapBindings(null, root, 6, null, viewIds));
  }

  // Receives the views looked up once from the root layout
  private SignatureItemBindingImpl(View root, Object[] bindings) {
    // Passes slots 4, 5 and 2, the delete_iv, sign_by and signature_iv views, in the base
    // constructor's parameter order.
    super(null, root, (TextView) bindings[4], (TextView) bindings[5], (ImageView) bindings[2]);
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
        // One bit is enough for hasPendingBindings() to report work until executeBindings() runs.
        dirtyFlags = 1L;
    }
    requestRebind();
  }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so no field change marks this binding dirty.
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
