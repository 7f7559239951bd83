/*
 * Binds a CoordinatorLayout screen that includes the project_details and bottom_sheet layouts as
 * child bindings at slots 1 and 2. It has no variables of its own: every pass clears its flags and
 * then runs pending bindings on both children, and invalidateAll and hasPendingBindings pass
 * through to them too. Changes reported by the children only set flag bits, 1 for the project card
 * and 2 for the bottom sheet.
 */
package app.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class ProjectDetailsBinding extends ProjectDetailsBaseBinding {
    public static final IncludedLayouts includes = new IncludedLayouts(3);
    public long dirtyFlags = -1L;

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        return true;
    }

    static {
        // Both includes sit inside slot 0, the root, and map to slots 1 and 2.
        includes.setIncludes(0, new String[]{"project_details", "bottom_sheet"}, new int[]{1, 2}, new int[]{R.layout.project_details, R.layout.bottom_sheet});
    }

    public ProjectDetailsBinding(View view) {
        this(view, mapBindings(null, view, 3, includes, null));
    }

    // Receives the views mapped from the layout before the base class is built.
    private ProjectDetailsBinding(View view, Object[] bindings) {
        super(null, view, (ProjectCardBinding) bindings[1], (BottomSheetBinding) bindings[2]);
        ((CoordinatorLayout) bindings[0]).setTag(null);
        if (this.projectDetails != null) {
            setContainedBinding(this.projectDetails);
        }
        if (this.bottomSheet != null) {
            setContainedBinding(this.bottomSheet);
        }
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // Children run after the flags are cleared, whatever bits were set.
        executeBindingsOn(this.projectDetails);
        executeBindingsOn(this.bottomSheet);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.projectDetails.hasPendingBindings()) {
            return true;
        }
        if (this.bottomSheet.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 4 marks a full rebind, beside bits 1 and 2 set by child changes.
            this.dirtyFlags = 4;
        }
        this.projectDetails.invalidateAll();
        this.bottomSheet.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        switch (i) {
            case 0:
                ProjectCardBinding projectCardBinding = (ProjectCardBinding) obj;
                // Only property id 0 marks the parent; for example onFieldChange(0, card, 0) sets
                // bit 1 and returns true, while onFieldChange(0, card, 3) returns false.
                if (i2 != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            case 1:
                BottomSheetBinding bottomSheetBinding = (BottomSheetBinding) obj;
                // Handled in its own method, setting bit 2 under the same property id 0 rule.
                return onBottomSheetChanged(i2);
            default:
                return false;
        }
    }

    public final boolean onBottomSheetChanged(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }
}
