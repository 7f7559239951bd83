package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevan.dalnolia.app.R;

/**
 * Binding for the download report layout, with no bound expressions.
 */
public final class DownloadReportBinding extends DownloadBaseBinding {
    public static final SparseIntArray sViewIds = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {
        sViewIds.put(R.id.tv_project_report_title, 1);
        sViewIds.put(R.id.rlTo, 2);
        sViewIds.put(R.id.tv_download_status, 3);
        sViewIds.put(R.id.img_clip_board, 4);
        sViewIds.put(R.id.btn_download_report, 5);
    }

    public DownloadReportBinding(View root) {
        // 6 is one more than the highest index in sViewIds (5).
        this(root, mapBindings(null, root, 6, null, sViewIds));
    }

    private DownloadReportBinding(final View root0, final Object[] bindings) {
        // Uses the first parent constructor, so the order is button, image, layout, then the two
        // text views. Indexes 1 and 3 fill titleText and statusText in that order.
        super(null, root0, (Button) bindings[5], (ImageView) bindings[4], (RelativeLayout) bindings[2], (TextView) bindings[1], (TextView) bindings[3]);

        ((LinearLayout) bindings[0]).setTag(null);
        // Lets the binding be read back from the root view with getTag(R.id.dataBinding).
        root0.setTag(R.id.dataBinding, this);

        invalidateAll();
    }

    // Resets the dirty flags; this layout has no expressions to bind
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    // Marks all bindings dirty and requests a rebind
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning 1 keeps e true until b clears the flag.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    // Sets a binding variable; this layout has none and always returns true
    @Override
    public final boolean setVariable(int variableId, Object value) {

        return true;
    }

    // Whether any bindings are still dirty
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    // Called when an observed field changes; nothing is observed here
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
