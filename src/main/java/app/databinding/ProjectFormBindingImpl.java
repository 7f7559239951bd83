/*
 * Builds the project form binding from a RelativeLayout root: ID_INDEX_MAP gives each of twenty
 * views a slot, mapBindings fills a 21-slot array, and the constructor hands the slots to
 * ProjectFormBinding2 in its parameter order. The binding has no variables or observed fields, so
 * its dirty flags only track the first rebind that invalidateAll requests.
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

import com.soldevan.dalnolia.app.R;

public final class ProjectFormBindingImpl extends ProjectFormBinding2  {

    public static final SparseIntArray ID_INDEX_MAP;

    static {
        // Several ids differ from the field they feed: lnPhotolayout fills lnPhoto, lnOwnerlayout
        // lnOwner, lnDatelayout lnDate, lnConfirmationContents lnConfirmation, and cancelButton
        // btnCancel.
        ID_INDEX_MAP = new SparseIntArray();
        ID_INDEX_MAP.put(R.id.lnProjectName, 1);
        ID_INDEX_MAP.put(R.id.edtProjectName, 2);
        ID_INDEX_MAP.put(R.id.lnProjectNumber, 3);
        ID_INDEX_MAP.put(R.id.edtProjectNumber, 4);
        ID_INDEX_MAP.put(R.id.lnProjectAddress, 5);
        ID_INDEX_MAP.put(R.id.edtProjectAddress, 6);
        ID_INDEX_MAP.put(R.id.lnClient, 7);
        ID_INDEX_MAP.put(R.id.edtClientName, 8);
        ID_INDEX_MAP.put(R.id.lnPhotolayout, 9);
        ID_INDEX_MAP.put(R.id.imgprojectphoto, 10);
        ID_INDEX_MAP.put(R.id.imgaddprojectphoto, 11);
        ID_INDEX_MAP.put(R.id.lnOwnerlayout, 12);
        ID_INDEX_MAP.put(R.id.txtOwnerName, 13);
        ID_INDEX_MAP.put(R.id.lnDatelayout, 14);
        ID_INDEX_MAP.put(R.id.txtCreationDate, 15);
        ID_INDEX_MAP.put(R.id.lnConfirmationContents, 16);
        ID_INDEX_MAP.put(R.id.btnActionView, 17);
        ID_INDEX_MAP.put(R.id.btnActionEdit, 18);
        ID_INDEX_MAP.put(R.id.btnActionDelete, 19);
        ID_INDEX_MAP.put(R.id.cancelButton, 20);
    }

    public long dirtyFlags = -1L;

    public ProjectFormBindingImpl(View view) {
        this(view, mapBindings(null, view, 21, null, ID_INDEX_MAP));
    }

    private ProjectFormBindingImpl(View root, Object[] bindings) {
        // Slots follow the base parameter order, not slot order; for example R.id.btnActionDelete
        // maps to slot 19, which is the first argument and becomes btnActionDelete. A new view
        // needs a map entry, a larger slot count in mapBindings and an argument here.
        super(null, root, (Button) bindings[19], (Button) bindings[18], (Button) bindings[17],
                (Button) bindings[20], (EditText) bindings[8], (EditText) bindings[6],
                (EditText) bindings[2], (EditText) bindings[4], (ImageView) bindings[11],
                (ImageView) bindings[10], (LinearLayout) bindings[7], (LinearLayout) bindings[16],
                (LinearLayout) bindings[14], (LinearLayout) bindings[12],
                (LinearLayout) bindings[9], (LinearLayout) bindings[5], (LinearLayout) bindings[1],
                (LinearLayout) bindings[3], (TextView) bindings[15], (TextView) bindings[13]);
        ((RelativeLayout) bindings[0]).setTag(null);
        // Lets DataBindingUtil.getBinding find this binding from the root view.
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
        // Returns false for every id, as the form has no variables.
        return false;
    }


}
