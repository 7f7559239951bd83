/*
 * Binds one status row to an IssueFormViewModel, showing its icon resource and label. setStatus()
 * and onFieldChange() set bits 1, 2 and 4 of the dirty flags, and invalidateAll() sets bit 8.
 * executeBindings() reads and clears them, rewrites the icon when bit 1, 4 or 8 is set, and
 * rewrites the label when bit 1, 2 or 8 is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

import app.binding.BindingAdapters;
import app.issueform.IssueFormViewModel;

public final class StatusItemBinding extends StatusItemBaseBinding {
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public long mDirtyFlags = -1L;

   static {
      sViewsWithIds.put(R.id.textView6, 3);
   }

   public StatusItemBinding(View view) {
      // Uses four slots: root in 0, title in 1, icon in 2 and textView6 in 3. Only textView6 is
      // mapped by id; the other three are found through their binding tags, which the constructor
      // then clears.
      this(view, mapBindings(null, view, 4, null, sViewsWithIds));
   }

   private StatusItemBinding(View view, Object[] bindings) {
      super(null, view, (ImageView) bindings[2], (TextView) bindings[1], (ConstraintLayout) bindings[0]);
      TextView textView6 = (TextView) bindings[3];
      this.icon.setTag(null);
      this.title.setTag(null);
      this.root.setTag(null);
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

      IssueFormViewModel status = this.status;
      int iconRes = 0;
      String label = null;
      if ((15L & dirtyFlags) != 0L) {
         // After setStatus() the flags are 1, so both 1&13 and 1&11 are nonzero and both icon and
         // label are read. A label-only change (flags 2) gives 2&13 = 0, so only the label is
         // read. A null status leaves the icon at 0 and the label null.
         if ((dirtyFlags & 13L) != 0L && status != null) {
            iconRes = status.statusIconRes;
         }
         if ((dirtyFlags & 11L) != 0L && status != null) {
            label = status.statusLabel;
         }
      }

      if ((dirtyFlags & 13L) != 0L) {
         ImageView icon = this.icon;
         kotlin.jvm.internal.Intrinsics.checkNotNullParameter(icon, "view");
         icon.setImageResource(iconRes);
      }

      if ((dirtyFlags & 11L) != 0L) {
         BindingAdapters.setText(this.title, label);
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
         // 8 is in masks 11, 13 and 15, so the next executeBindings() rebinds icon and label.
         this.mDirtyFlags = 8L;
      }
      requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean handled = false;
      if (localFieldId != 0) {
         return false;
      }
      IssueFormViewModel status = (IssueFormViewModel) object;
      // Field 0 marks the whole status, 12 its label and 13 its icon.
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 1L;
         }
      } else if (fieldId == 12) {
         synchronized (this) {
            this.mDirtyFlags |= 2L;
         }
      } else {
         if (fieldId != 13) {
            return handled;
         }
         synchronized (this) {
            this.mDirtyFlags |= 4L;
         }
      }
      return true;
   }

   @Override
   public final void setStatus(IssueFormViewModel status) {
      // updateRegistration(0, ...) makes local field 0 follow this object, so its property changes
      // reach onFieldChange() with localFieldId 0. This happens before the field is assigned.
      updateRegistration(0, status);
      this.status = status;
      synchronized (this) {
         this.mDirtyFlags |= 1L;
      }
      notifyPropertyChanged(14);
      requestRebind();
   }

   @Override
   public final boolean setVariable(int variableId, Object variable) {
      return false;
   }
}
