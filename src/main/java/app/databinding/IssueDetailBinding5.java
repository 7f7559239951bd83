/*
 * Binds the issue detail screen, whose layout includes content_scrolling as a nested binding. The
 * constructor resolves 12 slots, marks the included content binding as contained, and marks
 * everything dirty. executeBindings() forwards the issue to the content binding when a full
 * refresh is pending, and always runs the content binding's pending work. Pending state combines
 * this binding's flags with the content binding's, and invalidateAll() resets both.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dalnolia.android.data.Issue;
import com.smarteist.autoimageslider.SliderView;

public final class IssueDetailBinding5 extends IssueDetailBaseBinding {
   public static final IncludedLayouts sIncludes = new IncludedLayouts(12);
   public static final SparseIntArray sViewsWithIds;
   /**
    * Bit 1 is a field-0 change from contentScrolling, and bit 4 the full refresh from invalidateAll(). executeBindings()
    * tests mask 6.
    */
   public long mDirtyFlags = -1L;

   static {
      // Declares that root slot 0 contains one include, content_scrolling, whose binding
      // mapBindings puts in slot 1 of the array.
      sIncludes.setIncludes(0, new String[]{"content_scrolling"}, new int[]{1}, new int[]{R.layout.content_scrolling});
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.app_bar, 2);
      sViewsWithIds.put(R.id.toolbar_layout, 3);
      sViewsWithIds.put(R.id.imageSlider, 4);
      sViewsWithIds.put(R.id.toolbar, 5);
      sViewsWithIds.put(R.id.close, 6);
      sViewsWithIds.put(R.id.comment, 7);
      sViewsWithIds.put(R.id.details, 8);
      sViewsWithIds.put(R.id.btnPrevious, 9);
      sViewsWithIds.put(R.id.issueLabel, 10);
      sViewsWithIds.put(R.id.btnNext, 11);
   }

   public IssueDetailBinding5(View view) {
      // Uses 12 slots: 0 is the CoordinatorLayout root, 1 is the included content binding, and 2
      // to 11 are the views listed in sViewsWithIds.
      this(view, mapBindings(null, view, 12, sIncludes, sViewsWithIds));
   }

   private IssueDetailBinding5(View view, Object[] bindings) {
      super(null, view, (AppBarLayout) bindings[2], (TextView) bindings[11], (TextView) bindings[9], (ImageView) bindings[6], (ImageView) bindings[7], (ImageView) bindings[8], (SliderView) bindings[4], (IssueContentBaseBinding) bindings[1], (TextView) bindings[10], (Toolbar) bindings[5]);
      CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) bindings[3];
      // The included content layout reports its changes to this binding.
      ViewDataBinding included = this.contentScrolling;
      if (included != null) {
         setContainedBinding(included);
      }
      ((CoordinatorLayout) bindings[0]).setTag(null);
      view.setTag(R.id.dataBinding, this);
      invalidateAll();
   }

   @Override
   public final void executeBindings() {
      long dirtyFlags;
      // Reading and clearing the flags under the same lock means a change flagged during this pass
      // lands in the next pass instead of being lost.
      synchronized (this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      Issue issue = this.issue;
      // After invalidateAll() the flags hold 4, and 4&6 is nonzero, so the issue is forwarded. Bit 1 alone
      // gives 1&6 = 0 and the issue is not forwarded.
      if ((dirtyFlags & 6L) != 0L) {
         this.contentScrolling.setIssue(issue);
      }
      // Runs on every executeBindings(), whether or not the issue was forwarded.
      executeBindingsOn(this.contentScrolling);
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
      }
      // Checked outside this object's lock, so pending work in the included binding counts as
      // pending here even when this binding's own flags are zero.
      if (this.contentScrolling.hasPendingBindings()) {
         return true;
      }
      return false;
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         this.mDirtyFlags = 4L;
      }
      // Refreshes the included binding too, before requestRebind().
      this.contentScrolling.invalidateAll();
      requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean handled = false;
      // Only local field 0 is handled. Any other id returns false without touching the flags.
      if (localFieldId != 0) {
         return false;
      }
      IssueContentBaseBinding contentScrolling = (IssueContentBaseBinding) object;
      // fieldId 0 sets bit 1 and reports the change as handled. Any other fieldId leaves the flags
      // alone and returns false.
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 1L;
            handled = true;
         }
      }
      return handled;
   }

   @Override
   public final boolean setVariable(int variableId, Object variable) {
      // Returns false for every variable id, so the issue field is never set through setVariable.
      return false;
   }
}
