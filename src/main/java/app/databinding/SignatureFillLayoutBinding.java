/*
 * Binds a linear layout that includes an ImageTextItemBinding (slot 1, from the
 * signature_fill_layout include) and a text view found by id (slot 2). It has no expressions of
 * its own. Its dirty bits record a full invalidation (0x2) or a change in the included binding
 * (0x1), and executeBindings clears them and runs the included binding's pending work.
 * hasPendingBindings and invalidateAll also reach into the included binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldevan.dalnolia.app.R;


public final class SignatureFillLayoutBinding extends SignatureLayoutBinding {

    public static final IncludedLayouts sIncludes = new IncludedLayouts(3);

    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"signature_fill_layout"}, new int[]{1}, new int[]{R.layout.signature_fill_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.signature_tv, 2);
    }

    public long mDirtyFlags = -1L;

    public SignatureFillLayoutBinding(View root) {
        this(root, mapBindings(null, root, 3, sIncludes, sViewsWithIds));
    }

    private SignatureFillLayoutBinding(View root, Object[] bindings) {
        // Slot 1 is the included binding and slot 2 is the signature_tv text view; slot 0 is the
        // root LinearLayout.
        super(null, root, (ImageTextItemBinding) bindings[1], (TextView) bindings[2]);
        ((LinearLayout) bindings[0]).setTag(null);
        androidx.databinding.ViewDataBinding signatureFill = this.signatureFill;
        // The included binding in slot 1 may be null, so its containing binding is set only when it is
        // present.
        if (signatureFill != null) {
            setContainedBinding(signatureFill);
        }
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
        if (signatureFill.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The flags are reset to 0x2 and the included binding is invalidated too, so a full
            // rebind reaches both.
            mDirtyFlags = 2;
        }
        signatureFill.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only local field 0 is handled; other ids return false and cause no rebind.
                return onChangeSignatureFill((ImageTextItemBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSignatureFill(ImageTextItemBinding SignatureFill, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No expression reads the flags, so they are cleared unread before the included
            // binding runs.
            mDirtyFlags = 0;
        }
        executeBindingsOn(signatureFill);
    }
}
