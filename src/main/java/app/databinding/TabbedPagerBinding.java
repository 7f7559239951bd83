/*
 * Binds a tabbed layout that has no binding expressions. It maps six views by id and passes five
 * of them to TabbedFormBinding. It keeps a single dirty bit, 0x1, which invalidateAll sets and
 * executeBindings clears without updating any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soldevan.dalnolia.app.R;
import com.google.android.material.tabs.TabLayout;

public final class TabbedPagerBinding extends TabbedFormBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tabLayout, 1);
        sViewsWithIds.put(R.id.fragment_container, 2);
        sViewsWithIds.put(R.id.linearLayout, 3);
        sViewsWithIds.put(R.id.btnPrevious, 4);
        sViewsWithIds.put(R.id.issue_label, 5);
        sViewsWithIds.put(R.id.btnNext, 6);
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll call replaces this with 1.
     */
    public long mDirtyFlags = -1L;

    public TabbedPagerBinding(View root) {
        this(root, mapBindings(null, root, 7, null, sViewsWithIds));
    }

    private TabbedPagerBinding(View root, Object[] bindings) {
        // Slot 6 is btnNext, 4 is btnPrevious, 5 is issueLabel, 3 is linearLayout and 1 is
        // tabLayout; the fragment_container view in slot 2 gets no field.
        super(null, root, (Button) bindings[6], (Button) bindings[4], (TextView) bindings[5],
                (LinearLayout) bindings[3], (TabLayout) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // After one executeBindings pass the flags are 0, so this returns false until
            // invalidateAll runs again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so within this class only invalidateAll marks this binding dirty.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
