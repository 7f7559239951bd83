/*
 * Binds a layout that has a LinearLayout root and three TextViews found by id, with no variables
 * or observed fields to bind. The constructor maps the views into a four-slot array, passes them
 * to ActionsBindingBase, tags the root with this binding and marks it dirty. executeBindings()
 * only clears that mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class ActionsBinding extends ActionsBindingBase {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must stay in 1 to 3, because mapBindings is given a count of 4 and slot 0
        // holds the root.
        sViewsWithIds.put(R.id.txtEdit, 1);
        sViewsWithIds.put(R.id.txtDuplicate, 2);
        sViewsWithIds.put(R.id.txtCancel, 3);
    }

    public long mDirtyFlags = -1L;

    public ActionsBinding(View view) {
        this(view, mapBindings(null, view, 4, null, sViewsWithIds));
    }

    private ActionsBinding(View view, Object[] list) {
        // Slots are passed in reverse: list[3] (txtCancel) becomes cancelText and list[1]
        // (txtEdit) becomes editText, which matches the base constructor's argument order.
        super(null, view, (LinearLayout) list[0], (TextView) list[3], (TextView) list[2], (TextView) list[1]);
        LinearLayout linearLayout;
        TextView textView;
        TextView textView_1;
        TextView textView_2;
        linearLayout = (LinearLayout) list[0];
        textView = (TextView) list[3];
        textView_1 = (TextView) list[2];
        textView_2 = (TextView) list[1];


        this.container.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        boolean hasPendingBindings_1;
        synchronized (this) {
            hasPendingBindings_1 = (this.mDirtyFlags != 0L);
        }
        return hasPendingBindings_1;
    }

    /**
     * The single bit 0x1 is enough for hasPendingBindings() to report pending work until executeBindings() clears it.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int mInLiveness, Object observable, int mLocalFieldId) {
        return false;
    }

    /**
     * Reports success for any variableId while storing nothing.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
