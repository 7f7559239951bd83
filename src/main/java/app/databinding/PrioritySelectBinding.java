/*
 * Binds a priority choice screen. A twelve-slot map places the root, an included header layout and
 * five option texts with their icons, and the constructor passes the texts and the header to
 * ProjectStatsBinding. The only expression sets the header title from a string resource, and it
 * runs on a full invalidate. Header changes mark this binding dirty, and each pass then runs the
 * header's own bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;


import com.soldevan.dalnolia.app.R;

public final class PrioritySelectBinding extends ProjectStatsBinding {

    public static final IncludedLayouts includes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root and slot 1 the select_header_layout include.
        includes = new IncludedLayouts(12);
        includes.setIncludes(0, 
            new String[] {"select_header_layout"},
            new int[] {1},
            new int[] {R.layout.select_header_layout});
        sViewsWithIds = new SparseIntArray();
        // Option texts sit at even slots 2 to 10 and icons at odd slots 3 to 11; the icons are
        // found but not passed on.
        sViewsWithIds.put(R.id.high, 2);
        sViewsWithIds.put(R.id.imageView4, 3);
        sViewsWithIds.put(R.id.critical, 4);
        sViewsWithIds.put(R.id.imageView3, 5);
        sViewsWithIds.put(R.id.medium, 6);
        sViewsWithIds.put(R.id.imageView5, 7);
        sViewsWithIds.put(R.id.low, 8);
        sViewsWithIds.put(R.id.imageView6, 9);
        sViewsWithIds.put(R.id.none, 10);
        sViewsWithIds.put(R.id.imageView7, 11);
    }

    public long mDirtyFlags = -1L;

    public PrioritySelectBinding(View root) {
        this(root, mapBindings(null, root, 12, includes, sViewsWithIds));
    }

    private PrioritySelectBinding(View root, Object[] bindings) {
        // Slots go in the order critical 4, high 2, low 8, medium 6, none 10, then the header at
        // 1, matching the base constructor's parameters.
        super(null, root, (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[8],
                (TextView) bindings[6], (TextView) bindings[10], (TextSelectBinding) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        if (this.summary != null) {
            setContainedBinding(this.summary);
        }
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidate and is the only bit that sets the title; 0x1 comes
                // from header changes.
                mDirtyFlags = 0x2L;
        }
        summary.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (summary.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        return true;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A header change alone (0x1) skips this, so the title is set again only after
        // invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {

                    // The title is handed to the header before its pending bindings execute in
                    // this same call.
                    this.summary.setTitle(getRoot().getResources().getString(R.string.priority));
        }
        executeBindingsOn(summary);
    }

    // Marks the binding dirty when the included header binding changes.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the header, is observed; other slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeSummary((TextSelectBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSummary(TextSelectBinding Summary, int fieldId) {
        // Only fieldId 0 marks the binding dirty; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

}
