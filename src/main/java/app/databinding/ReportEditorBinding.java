/*
 * Binds the report editor layout. It locates the project row, the report name and type inputs, the
 * photo views, the action buttons and the cancel button, and hands them to the superclass as typed
 * fields. No data is bound, so the dirty flag only tracks whether a refresh is pending.
 * invalidateAll() sets the flag to 0x1 and requests a rebind, and executeBindings() clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class ReportEditorBinding extends EditTemplateBinding {

    /**
     * Ids map to slots 1 to 17 of the array mapBindings() returns, with slot 0 the root, which
     * matches the 18 slots requested.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Starts with every bit set (-1). The invalidateAll() call in the constructor replaces it with 0x1, and
     * hasPendingBindings() reports pending work while it is nonzero.
     */
    public long dirtyFlags = -1;

    static {
        viewIds.put(R.id.scrlView, 1);
        viewIds.put(R.id.lnContainer, 2);
        viewIds.put(R.id.lnProjectName, 3);
        viewIds.put(R.id.imgProjectIcon, 4);
        viewIds.put(R.id.txtProjectNameEdit, 5);
        viewIds.put(R.id.lnReportName, 6);
        viewIds.put(R.id.edtReportName, 7);
        viewIds.put(R.id.lnReportType, 8);
        viewIds.put(R.id.edtReportType, 9);
        viewIds.put(R.id.lnReportPhoto, 10);
        viewIds.put(R.id.imgReportPhoto, 11);
        viewIds.put(R.id.imgAddReport, 12);
        viewIds.put(R.id.lnConfirmationContents, 13);
        viewIds.put(R.id.btnActionView, 14);
        viewIds.put(R.id.btnActionEdit, 15);
        viewIds.put(R.id.btnActionDelete, 16);
        viewIds.put(R.id.cancelButton, 17);
    }


    public ReportEditorBinding(View root) {
        this(root, mapBindings(null, root, 18, null, viewIds));
    }
    private ReportEditorBinding(View root, Object[] bindings) {
        // The first four arguments are the action buttons in this order: delete (16), edit (15),
        // view (14) and cancel (17). Slots 1, 2 and 10 are looked up but not passed on.
        super(null, root, ((Button) bindings[16])
            , ((Button) bindings[15])
            , ((Button) bindings[14])
            , ((Button) bindings[17])
            , ((EditText) bindings[7])
            , ((EditText) bindings[9])
            , ((ImageView) bindings[12])
            , ((ImageView) bindings[4])
            , ((ImageView) bindings[11])
            , ((LinearLayout) bindings[13])
            , ((LinearLayout) bindings[3])
            , ((LinearLayout) bindings[6])
            , ((LinearLayout) bindings[8])
            , ((TextView) bindings[5])
            );
        // Slot 0 is the root, and this cast needs the layout's root to be a RelativeLayout, or the
        // constructor throws ClassCastException.
        final RelativeLayout _boundView = (RelativeLayout) bindings[0];
        _boundView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public final void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }
}
