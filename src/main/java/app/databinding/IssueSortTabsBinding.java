/*
 * Binds the issue list's sort-and-tabs layout: a tab layout, a content frame, and four sort rows
 * (A to Z, ID number, creation date, revision). Only the TabLayout is kept, through the
 * TabsBinding base. No expressions are bound, so the dirty flags only record whether
 * executeBindings() has run since the last invalidateAll().
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;
import com.google.android.material.tabs.TabLayout;

public final class IssueSortTabsBinding extends TabsBinding {
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * Starts at -1 so every bit is set; hasPendingBindings() stays true until executeBindings() zeroes it.
    */
   public long mDirtyFlags = -1L;

   static {
      sViewsWithIds.put(R.id.realtabcontent, 1);
      sViewsWithIds.put(R.id.fl_sort_by, 2);
      sViewsWithIds.put(R.id.lnAtoZ, 3);
      sViewsWithIds.put(R.id.txtIssueAtoZ, 4);
      sViewsWithIds.put(R.id.lnIdNo, 5);
      sViewsWithIds.put(R.id.txtIdNumber, 6);
      sViewsWithIds.put(R.id.lnCreation, 7);
      sViewsWithIds.put(R.id.txtIssueIdentificationDate, 8);
      sViewsWithIds.put(R.id.lnRevision, 9);
      sViewsWithIds.put(R.id.txtIssueRevision, 10);
      sViewsWithIds.put(R.id.tab_layout, 11);
   }

   public IssueSortTabsBinding(View view) {
      // Uses twelve slots: the LinearLayout root in 0 and the eleven ids of sViewsWithIds in 1 to
      // 11, with the TabLayout in slot 11.
      this(view, mapBindings(null, view, 12, null, sViewsWithIds));
   }

   private IssueSortTabsBinding(View view, Object[] bindings) {
      super(null, view, (TabLayout) bindings[11]);
      FrameLayout flSortBy = (FrameLayout) bindings[2];
      LinearLayout lnAtoZ = (LinearLayout) bindings[3];
      LinearLayout lnCreation = (LinearLayout) bindings[7];
      LinearLayout lnIdNo = (LinearLayout) bindings[5];
      LinearLayout lnRevision = (LinearLayout) bindings[9];
      FrameLayout realTabContent = (FrameLayout) bindings[1];
      TextView txtIdNumber = (TextView) bindings[6];
      TextView txtIssueAtoZ = (TextView) bindings[4];
      TextView txtIssueIdentificationDate = (TextView) bindings[8];
      TextView txtIssueRevision = (TextView) bindings[10];
      ((LinearLayout) bindings[0]).setTag(null);
      // Lets this binding be found again from the root view through the R.id.dataBinding tag.
      view.setTag(R.id.dataBinding, this);
      // invalidateAll() sets the flags to 1 and calls requestRebind(), so construction ends with the binding marked dirty.
      invalidateAll();
   }

   @Override
   public final void executeBindings() {
      // Nothing is bound, so clearing the flags is the whole pass. Afterwards hasPendingBindings()
      // returns false until invalidateAll() sets the flags to 1 again.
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
      // Accepts any variable id and stores nothing.
      return true;
   }
}
