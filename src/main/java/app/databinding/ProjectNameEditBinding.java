/*
 * Binds the project-name edit header. The back, cancel and edit text views, the back icon and the
 * project name view go to the IssueItemBinding base. The binding starts dirty until its first
 * executeBindings(), which only clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class ProjectNameEditBinding extends IssueItemBinding {
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * -1 sets every bit, so hasPendingBindings() reports pending work until executeBindings() clears it or invalidateAll() overwrites it.
    */
   public long mDirtyFlags = -1L;

   static {
      sViewsWithIds.put(R.id.back, 1);
      sViewsWithIds.put(R.id.cancel, 2);
      sViewsWithIds.put(R.id.back_icon, 3);
      sViewsWithIds.put(R.id.textView20, 4);
      sViewsWithIds.put(R.id.edit, 5);
      sViewsWithIds.put(R.id.imageView12, 6);
      sViewsWithIds.put(R.id.project_name, 7);
   }

   public ProjectNameEditBinding(View view) {
      // Uses eight slots: the ConstraintLayout root in 0 and the seven ids of sViewsWithIds in 1
      // to 7.
      this(view, mapBindings(null, view, 8, null, sViewsWithIds));
   }

   private ProjectNameEditBinding(View view, Object[] bindings) {
      // The base takes back (slot 1), back_icon (3), cancel (2), edit (5) and project_name (7) in
      // that order, so the casts follow the parameter order, not the slot order.
      super(null, view, (TextView) bindings[1], (ImageView) bindings[3], (TextView) bindings[2], (TextView) bindings[5], (TextView) bindings[7]);
      ImageView imageView12 = (ImageView) bindings[6];
      TextView textView20 = (TextView) bindings[4];
      ((ConstraintLayout) bindings[0]).setTag(null);
      view.setTag(R.id.dataBinding, this);
      invalidateAll();
   }

   @Override
   public final void executeBindings() {
      synchronized (this) {
         // This layout has no expressions, so executeBindings() only clears the flags.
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
      // Returns true for every id and stores nothing.
      return true;
   }
}
