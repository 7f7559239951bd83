/*
 * Binds a two-button bar layout that has no bound expressions. The constructor resolves the views
 * once, passes the done and submit-and-new buttons to the base class, and leaves the binding
 * dirty. The first executeBindings() only clears that mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class ButtonBarBinding2 extends ButtonBarBinding {
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public long mDirtyFlags = -1L;

   static {
      sViewsWithIds.put(R.id.done, 1);
      sViewsWithIds.put(R.id.submit_and_new, 2);
   }

   public ButtonBarBinding2(View view) {
      // mapBindings fills a 3-slot array: slot 0 is the tagged root, and sViewsWithIds places the
      // done button in slot 1 and submit_and_new in slot 2, which the private constructor then
      // casts.
      this(view, mapBindings(null, view, 3, null, sViewsWithIds));
   }

   private ButtonBarBinding2(View view, Object[] bindings) {
      super(null, view, (Button) bindings[1], (Button) bindings[2]);
      ((ConstraintLayout) bindings[0]).setTag(null);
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
