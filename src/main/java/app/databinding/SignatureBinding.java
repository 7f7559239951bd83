/*
 * Binds a signature-capture layout that has no binding expressions. It maps seven views by id and
 * hands the signature pad, the text input, the save and clear buttons and the cancel text to
 * SignatureDialogBinding. Its one dirty bit, 0x1, is set by invalidateAll and cleared by
 * executeBindings, which updates no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soldevan.dalnolia.app.R;
import com.github.gcacace.signaturepad.views.SignaturePad;

public final class SignatureBinding extends SignatureDialogBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frameLayout, 1);
        sViewsWithIds.put(R.id.signature_view, 2);
        sViewsWithIds.put(R.id.sign_here, 3);
        sViewsWithIds.put(R.id.save_btn, 4);
        sViewsWithIds.put(R.id.clear_btn, 5);
        sViewsWithIds.put(R.id.textView28, 6);
        sViewsWithIds.put(R.id.cancel, 7);
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll call replaces this with 1.
     */
    public long mDirtyFlags = -1L;

    public SignatureBinding(View root) {
        this(root, mapBindings(null, root, 8, null, sViewsWithIds));
    }

    private SignatureBinding(View root, Object[] bindings) {
        // Slot 7 is cancelView, 5 is clearButton, 4 is saveButton, 3 is noteInput and 2 is
        // signaturePad; slots 1 and 6 stay only in the mapping array.
        super(null, root, (TextView) bindings[7], (Button) bindings[5], (Button) bindings[4],
                (EditText) bindings[3], (SignaturePad) bindings[2]);
        ((ConstraintLayout) bindings[0]).setTag(null);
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
