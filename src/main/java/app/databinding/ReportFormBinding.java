/*
 * Binds the report form row layout and hands its download and send buttons, settings area and form
 * name text to the superclass. Nothing is bound from data. The dirty flag starts at -1, becomes
 * 0x1 through invalidateAll() in the constructor, and is cleared by executeBindings().
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class ReportFormBinding extends DeleteCopyMoveBinding {

    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags = -1;

    static {
        viewIds.put(R.id.rlReport, 1);
        viewIds.put(R.id.txtFormName, 2);
        viewIds.put(R.id.rlSettings, 3);
        viewIds.put(R.id.iv_settings, 4);
        viewIds.put(R.id.btnDownload, 5);
        viewIds.put(R.id.btnSend, 6);
    }


    public ReportFormBinding(View root) {
        this(root, mapBindings(null, root, 7, null, viewIds));
    }
    private ReportFormBinding(View root, Object[] bindings) {
        // Slots 5 and 6 are btnDownload and btnSend, slot 3 is rlSettings and slot 2 is
        // txtFormName. Slots 1 (rlReport) and 4 (iv_settings) are located but not passed on.
        super(null, root, ((Button) bindings[5])
            , ((Button) bindings[6])
            , ((RelativeLayout) bindings[3])
            , ((TextView) bindings[2])
            );
        final LinearLayout _boundView = (LinearLayout) bindings[0];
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
        // Claims any variable without storing it.
        boolean variableSet = true;
        return variableSet;
    }
}
