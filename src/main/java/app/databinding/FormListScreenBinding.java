/*
 * Binds a form-list screen layout that has no binding expressions of its own. It maps the list,
 * the sort label, the action buttons and the containers to fields, and includes a header layout.
 * Its dirty flags only record a full invalidation (0x2) or a change in the header binding (0x1).
 * executeBindings clears them and runs the header binding's pending work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevan.dalnolia.app.R;


public final class FormListScreenBinding extends FormsBinding {

    /**
     * There are ten slots: 0 is the root RelativeLayout, 1 is the included form_header binding,
     * and 2 to 9 are views found by id.
     */
    public static final IncludedLayouts sIncludes = new IncludedLayouts(10);
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"form_header"}, new int[]{1}, new int[]{R.layout.form_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textViewSortBy, 2);
        sViewsWithIds.put(R.id.lnListViewContainer, 3);
        sViewsWithIds.put(R.id.lstForms, 4);
        sViewsWithIds.put(R.id.bottomLayoutEdit, 5);
        sViewsWithIds.put(R.id.assignButton, 6);
        sViewsWithIds.put(R.id.updateButton, 7);
        sViewsWithIds.put(R.id.copyButton, 8);
        sViewsWithIds.put(R.id.deleteButton, 9);
    }

    public long mDirtyFlags = -1L;

    public FormListScreenBinding(View root) {
        this(root, mapBindings(null, root, 10, sIncludes, sViewsWithIds));
    }

    /**
     * Slots go to the base constructor in its parameter order, not slot order. For example, slot 6
     * (assignButton) comes first and slot 7 (updateButton) comes last.
     */
    private FormListScreenBinding(View root, Object[] bindings) {
        super(null, root, (TextView) bindings[6], (LinearLayout) bindings[5], (TextView) bindings[8],
                (TextView) bindings[9], (FormHeaderBinding) bindings[1], (LinearLayout) bindings[3],
                (ListView) bindings[4], (TextView) bindings[2], (TextView) bindings[7]);
        androidx.databinding.ViewDataBinding header = this.header;
        // The included header binding may be null, so its containing binding is set only when present.
        if (header != null) {
            setContainedBinding(header);
        }
        ((RelativeLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The header's pending work counts as pending here, since executeBindings runs it.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The header is invalidated too, so a full rebind here also rebinds the header.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHeader((FormHeaderBinding) object, fieldId);
        }
        // Only local field 0, the header, is observed; other ids return false and cause no rebind.
        return false;
    }

    private boolean onChangeHeader(FormHeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // No expression reads the flags, so they are cleared without being read.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(header);
    }
}
