/*
 * Binds the issue metadata layout, which has no bound expressions. The constructor resolves four
 * text views under a LinearLayoutCompat root and marks the binding dirty. executeBindings() only
 * clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class IssueMetaBinding extends IssueMetaBaseBinding {
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public long mDirtyFlags = -1L;

   static {
      sViewsWithIds.put(R.id.report_type, 1);
      sViewsWithIds.put(R.id.creation_date, 2);
      sViewsWithIds.put(R.id.revision_date, 3);
      sViewsWithIds.put(R.id.created_by, 4);
   }

   public IssueMetaBinding(View view) {
      // Uses five slots: the root in 0, then report_type, creation_date, revision_date and
      // created_by in slots 1 to 4.
      this(view, mapBindings(null, view, 5, null, sViewsWithIds));
   }

   private IssueMetaBinding(View view, Object[] bindings) {
      // The base constructor takes createdBy first, so the casts pass slot 4, then 2, 1 and 3.
      // Changing sViewsWithIds means updating these indexes to match.
      super(null, view, (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[1], (TextView) bindings[3]);
      ((LinearLayoutCompat) bindings[0]).setTag(null);
      view.setTag(R.id.dataBinding, this);
      invalidateAll();
   }

   @Override
   public final void executeBindings() {
      synchronized (this) {
         this.mDirtyFlags = 0L;
      }
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         this.mDirtyFlags = 1L;
      }
      requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public final boolean setVariable(int variableId, Object variable) {
      return true;
   }
}
