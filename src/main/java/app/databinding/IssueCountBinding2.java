package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class IssueCountBinding2 extends IssueCountBinding {
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public long mDirtyFlags = -1L;
   /**
    * The count field is slot 2. The view with id count is slot 3 and goes to the superclass.
    */
   public final ImageView icon;
   public final TextView count;

   static {
      sViewsWithIds.put(R.id.count, 3);
   }

   public IssueCountBinding2(View view) {
      this(view, mapBindings(null, view, 4, null, sViewsWithIds));
   }

   private IssueCountBinding2(View view, Object[] bindings) {
      super(null, view, (TextView) bindings[3], (FrameLayout) bindings[0]);
      this.icon = (ImageView) bindings[1];
      this.icon.setTag(null);
      this.count = (TextView) bindings[2];
      this.count.setTag(null);
      this.container.setTag(null);
      view.setTag(R.id.dataBinding, this);
      invalidateAll();
   }

   @Override
   public final void executeBindings() {
      long dirtyFlags;
      synchronized (this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      Integer rightCount = this.rightCount;
      Integer leftCount = this.leftCount;
      // Bit 1 is rightCount, bit 2 leftCount, and bit 4 the full refresh from invalidateAll(). Mask 5 is text
      // and mask 6 is icon. After setLeftCount the flags are 2: 5&2 is 0, so the text is skipped,
      // and 6&2 is 2, so the icon is set.
      long textDirty = 5L & dirtyFlags;
      int iconRes = 0;
      // rightCount is a string resource id. A null value or a clean text bit leaves 0.
      int textRes = textDirty != 0L && rightCount != null ? rightCount.intValue() : 0;
      // A null leftCount leaves iconRes 0, and setImageResource(0) shows no image.
      long iconDirty = dirtyFlags & 6L;
      if (iconDirty != 0L && leftCount != null) {
         iconRes = leftCount;
      }

      if (iconDirty != 0L) {
         ImageView icon = this.icon;
         kotlin.jvm.internal.Intrinsics.checkNotNullParameter(icon, "view");
         icon.setImageResource(iconRes);
      }

      if (textDirty != 0L) {
         TextView count = this.count;
         kotlin.jvm.internal.Intrinsics.checkNotNullParameter(count, "view");
         count.setText(textRes != 0 ? count.getContext().getString(textRes) : null);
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
         // 4 is in both masks 5 and 6, so the first executeBindings() after this writes both views.
         this.mDirtyFlags = 4L;
      }
      requestRebind();
   }

   @Override
   public final void setLeftCount(Integer leftCount) {
      // The field is assigned before the flag is raised, so an executeBindings() that sees bit 2 reads the new
      // value.
      this.leftCount = leftCount;
      synchronized (this) {
         this.mDirtyFlags |= 2L;
      }
      notifyPropertyChanged(6);
      requestRebind();
   }

   @Override
   public final void setRightCount(Integer rightCount) {
      // Same order as setLeftCount, using bit 1 and mask 5.
      this.rightCount = rightCount;
      synchronized (this) {
         this.mDirtyFlags |= 1L;
      }
      notifyPropertyChanged(22);
      requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public final boolean setVariable(int variableId, Object variable) {
      return false;
   }
}
