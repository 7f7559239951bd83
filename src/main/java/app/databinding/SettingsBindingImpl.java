/*
 * Fills the settings binding from a root view. The map assigns 36 view ids to slots 1 to 36 in
 * layout order, and mapBindings resolves a 37-slot array with the root RelativeLayout in slot 0.
 * The constructor picks seventeen of those slots for the parent's fields. Nothing is bound, so
 * executeBindings only clears the mask that invalidateAll sets to 1, and hasPendingBindings
 * reports whether it is non-zero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class SettingsBindingImpl extends SettingsBinding {
    /**
     * Every bit is set until the constructor's invalidateAll writes 1.
     */
    public long dirtyFlags = -1;

    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        // Slots follow each id's position here, and the constructor indexes them by number.
        // Inserting an id therefore shifts every later slot, and the constructor must be changed
        // to match.
        viewIdMap.put(R.id.rlPaperSize, 1);
        viewIdMap.put(R.id.tvPaperSizeName, 2);
        viewIdMap.put(R.id.tvPaperSizeValue, 3);
        viewIdMap.put(R.id.llUserDefinedGroup, 4);
        viewIdMap.put(R.id.rlBlankFields, 5);
        viewIdMap.put(R.id.tvBlankFieldsName, 6);
        viewIdMap.put(R.id.tvBlankFieldsValue, 7);
        viewIdMap.put(R.id.rlMergeFormFields, 8);
        viewIdMap.put(R.id.tvMergeForms, 9);
        viewIdMap.put(R.id.tvMergeFormsValue, 10);
        viewIdMap.put(R.id.tvFrontPageSettingsTitle, 11);
        viewIdMap.put(R.id.rlExportFrontPage, 12);
        viewIdMap.put(R.id.tvExportFrontPageName, 13);
        viewIdMap.put(R.id.tvExportFrontPageValue, 14);
        viewIdMap.put(R.id.tvBackPageSettingsTitle, 15);
        viewIdMap.put(R.id.rlExportBackPage, 16);
        viewIdMap.put(R.id.tvExportBackPageName, 17);
        viewIdMap.put(R.id.tvExportBackPageValue, 18);
        viewIdMap.put(R.id.rlExportEvents, 19);
        viewIdMap.put(R.id.tvExportEventsName, 20);
        viewIdMap.put(R.id.tvExportEventsValue, 21);
        viewIdMap.put(R.id.rlExportUserInfo, 22);
        viewIdMap.put(R.id.tvExportUserInfoName, 23);
        viewIdMap.put(R.id.tvExportUserInfoValue, 24);
        viewIdMap.put(R.id.tvColorSettingsTitle, 25);
        viewIdMap.put(R.id.rlFormFrameTitleBar, 26);
        viewIdMap.put(R.id.tvFormFrameTitleBarName, 27);
        viewIdMap.put(R.id.tvFormFrameTitleBarValue, 28);
        viewIdMap.put(R.id.tvFormFrameTitleBarColorName, 29);
        viewIdMap.put(R.id.rlSectionFrameTitleBar, 30);
        viewIdMap.put(R.id.tvSectionFrameTitleBarValue, 31);
        viewIdMap.put(R.id.tvSectionFrameTitleBarName, 32);
        viewIdMap.put(R.id.rlFrameBackground, 33);
        viewIdMap.put(R.id.tvFrameBackgroundName, 34);
        viewIdMap.put(R.id.tvFrameBackgroundValue, 35);
        viewIdMap.put(R.id.tvFrameBackgroundColorName, 36);
    }
    public SettingsBindingImpl(View root) {
        this(root, mapBindings(null, root, 37, null, viewIdMap));
    }
    private SettingsBindingImpl(View root, Object[] bindings) {
        // Slots are taken out of layout order to match the parameter order. rlBlankFields is slot
        // 5 but the first row argument, and paperSizeValue comes last from slot 3. For the two
        // colour rows the name precedes the value: slot 29 feeds formTitleBarColorName and slot 28
        // formTitleBarValue, while slot 36 feeds frameBackgroundColorName and slot 35
        // frameBackgroundValue.
        super(null, root, (RelativeLayout) bindings[5], (RelativeLayout) bindings[16]
            , (RelativeLayout) bindings[19], (RelativeLayout) bindings[12]
            , (RelativeLayout) bindings[22], (RelativeLayout) bindings[33], (RelativeLayout) bindings[1]
            , (TextView) bindings[7], (TextView) bindings[18], (TextView) bindings[21]
            , (TextView) bindings[14], (TextView) bindings[24], (TextView) bindings[29]
            , (TextView) bindings[28], (TextView) bindings[36], (TextView) bindings[35]
            , (TextView) bindings[3]);
        ((RelativeLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    // Change callback of an observed field; nothing is observed here.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Layout variable hook.
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id as handled without keeping it.
        return true;
    }

}
