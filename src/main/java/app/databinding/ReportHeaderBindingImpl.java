/*
 * Binds a report header with no bound values: nine views are looked up by id, seven are handed to
 * ListItemBaseBinding2, the root is tagged with this binding and a first rebind is requested;
 * afterwards the dirty flags only record whether it ran.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soldevan.dalnolia.app.R;

public final class ReportHeaderBindingImpl extends ListItemBaseBinding2  {

    public static final SparseIntArray ID_INDEX_MAP;

    static {
        // Slot 0 is the root ConstraintLayout; ids fill slots 1 to 9, ten slots in all.
        ID_INDEX_MAP = new SparseIntArray();
        ID_INDEX_MAP.put(R.id.back, 1);
        ID_INDEX_MAP.put(R.id.back_icon, 2);
        ID_INDEX_MAP.put(R.id.header, 3);
        ID_INDEX_MAP.put(R.id.edit, 4);
        ID_INDEX_MAP.put(R.id.report_name, 5);
        ID_INDEX_MAP.put(R.id.project_name, 6);
        ID_INDEX_MAP.put(R.id.textView42, 7);
        ID_INDEX_MAP.put(R.id.container, 8);
        ID_INDEX_MAP.put(R.id.expand, 9);
    }

    public long dirtyFlags = -1L;

    public ReportHeaderBindingImpl(View view) {
        this(view, mapBindings(null, view, 10, null, ID_INDEX_MAP));
    }

    private ReportHeaderBindingImpl(View root, Object[] bindings) {
        // Arguments are in the base order, not slot order: R.id.expand sits in slot 9 yet is the
        // fifth argument. header (slot 3) and textView42 (slot 7) are looked up but not kept.
        super(null, root, (TextView) bindings[1], (ImageView) bindings[2],
                (LinearLayoutCompat) bindings[8], (TextView) bindings[4], (TextView) bindings[9],
                (TextView) bindings[6], (TextView) bindings[5]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int id, Object variableId) {
        // Reports any variable as accepted without storing it.
        return true;
    }


}
