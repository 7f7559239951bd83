/*
 * Binds a ConstraintLayout header that includes select_header_layout at slot 1 and
 * over_write_status2 at slot 2 as child bindings, reachable as leftButton and rightButton and
 * again as toolbarLayout and statusLayout. Its only own value is the status title it sets on
 * leftButton on a full rebind; after that, each pass runs both children. Child changes set flag
 * bits 1 and 2 and invalidateAll sets 4, so only invalidateAll makes the title be set again.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class SelectHeaderBinding extends ButtonsBaseBinding {
    /** The status rows (over_write_status2) and the header (select_header_layout). */
    public final ReportItemBindingBase statusLayout;
    public final TextSelectBinding toolbarLayout;
    public static final IncludedLayouts includes = new IncludedLayouts(3);
    public long dirtyFlags = -1L;

    static {
        includes.setIncludes(0, new String[]{"select_header_layout", "over_write_status2"}, new int[]{1, 2}, new int[]{R.layout.select_header_layout, R.layout.over_write_status2});
    }

    public SelectHeaderBinding(View view) {
        this(view, mapBindings(null, view, 3, includes, null));
    }

    // Receives the views mapped from the layout before the base class is built.
    private SelectHeaderBinding(View view, Object[] bindings) {
        super(null, view, (TextSelectBinding) bindings[1], (ReportItemBindingBase) bindings[2]);
        // Same objects as the inherited fields, under a second name.
        this.statusLayout = this.rightButton;
        this.toolbarLayout = this.leftButton;
        if (this.leftButton != null) {
            setContainedBinding(this.leftButton);
        }
        ((ConstraintLayout) bindings[0]).setTag(null);
        if (this.rightButton != null) {
            setContainedBinding(this.rightButton);
        }
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only bit 4 resets the title: flags 1 or 2 give 0 here and only the children rebind,
        // while flags 4 or -1 set it.
        if ((j & 4) != 0) {
            this.leftButton.setTitle(getRoot().getResources().getString(R.string.status));
        }
        // Children run on every pass, whatever the flags.
        executeBindingsOn(this.leftButton);
        executeBindingsOn(this.rightButton);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.leftButton.hasPendingBindings()) {
            return true;
        }
        if (this.rightButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        this.leftButton.invalidateAll();
        this.rightButton.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        switch (i) {
            case 0:
                ReportItemBindingBase reportItemBindingBase = (ReportItemBindingBase) obj;
                // Property id 0 alone counts; other ids return false and leave the flags as they
                // are.
                if (i2 != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            case 1:
                TextSelectBinding textSelectBinding = (TextSelectBinding) obj;
                // Sets bit 2 under the same property id 0 rule.
                return onStatusChanged(i2);
            default:
                return false;
        }
    }

    /**
     * Returns true and marks bit 2 only for property id 0; for example onStatusChanged(0) sets it,
     * while onStatusChanged(5) does nothing.
     */
    public final boolean onStatusChanged(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        return true;
    }
}
