/*
 * Fills a status tab strip with five tabs: new, in progress, waiting, done and closed. Each tab
 * maps a row, two images and a label into slots 1 to 20, with the root LinearLayout in slot 0. The
 * constructor passes eleven of these slots up to ReportItemBindingBase. Nothing is bound, so
 * executeBindings only clears the mask that invalidateAll sets to 1.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class StatusTabsBindingImpl extends ReportItemBindingBase {
    /**
     * Every bit is set until the constructor's invalidateAll writes 1.
     */
    public long dirtyFlags = -1;

    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.rl_new, 1);
        viewIdMap.put(R.id.imgNew, 2);
        viewIdMap.put(R.id.txtNew, 3);
        viewIdMap.put(R.id.img_SelectNew, 4);
        viewIdMap.put(R.id.rl_InProgress, 5);
        viewIdMap.put(R.id.imgInProgress, 6);
        viewIdMap.put(R.id.txtInProgress, 7);
        viewIdMap.put(R.id.img_selectInProgress, 8);
        viewIdMap.put(R.id.rl_Waiting, 9);
        viewIdMap.put(R.id.imgWaiting, 10);
        viewIdMap.put(R.id.txtWaiting, 11);
        viewIdMap.put(R.id.img_selectWaiting, 12);
        viewIdMap.put(R.id.rl_Done, 13);
        viewIdMap.put(R.id.imgDone, 14);
        viewIdMap.put(R.id.txtDone, 15);
        viewIdMap.put(R.id.img_selectDone, 16);
        viewIdMap.put(R.id.rl_Closed, 17);
        viewIdMap.put(R.id.imgClosed, 18);
        viewIdMap.put(R.id.txtClosed, 19);
        viewIdMap.put(R.id.img_statusClosed, 20);
    }
    public StatusTabsBindingImpl(View root) {
        this(root, mapBindings(null, root, 21, null, viewIdMap));
    }
    private StatusTabsBindingImpl(View root, Object[] bindings) {
        // Arguments start with the select images for done, in progress, new and waiting (slots 16,
        // 8, 4, 12), then img_statusClosed (20) and the closed row (17). The labels for closed,
        // done, in progress, new and waiting follow (19, 15, 7, 3, 11). Any reorder must follow
        // the base constructor's parameter order.
        super(null, root, (ImageView) bindings[16], (ImageView) bindings[8], (ImageView) bindings[4]
            , (ImageView) bindings[12], (ImageView) bindings[20], (RelativeLayout) bindings[17], (TextView) bindings[19]
            , (TextView) bindings[15], (TextView) bindings[7], (TextView) bindings[3], (TextView) bindings[11]
            );
        ((LinearLayout) bindings[0]).setTag(null);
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
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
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

    // Change callback of an observed field; nothing is observed here.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Layout variable hook.
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Treats any variable id as handled and stores nothing.
        return true;
    }

}
