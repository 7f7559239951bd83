/*
 * Binds the PDF upload dialog layout, whose root RelativeLayout sits at slot 0 and whose 27 views
 * with ids fill slots 1 to 27. It hands 19 of them to the base class in that class's parameter
 * order. The binding holds no variables and observes no fields, so a binding pass only clears
 * dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class PdfUploadDialogBinding extends PdfUploadBaseBinding {
    /**
     * Maps each view id to the slot index mapBindings stores that view at.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Starts with every bit set so the binding reports pending work from the start; invalidateAll
     * in the constructor narrows it to 1.
     */
    public long dirtyFlags = -1L;

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        // Returns true for any id without keeping the value.
        return true;
    }

    static {
        viewIds.put(R.id.lnContainer, 1);
        viewIds.put(R.id.lnSpaceOne, 2);
        viewIds.put(R.id.lnSelectProject, 3);
        viewIds.put(R.id.txtProjectName, 4);
        viewIds.put(R.id.projectRightArrow, 5);
        viewIds.put(R.id.lnSpaceTwo, 6);
        viewIds.put(R.id.lnDrawingName, 7);
        viewIds.put(R.id.editDrawingName, 8);
        viewIds.put(R.id.lnDrawingNumber, 9);
        viewIds.put(R.id.editDrawingNumber, 10);
        viewIds.put(R.id.lnPdfName, 11);
        viewIds.put(R.id.tv_pdf_name, 12);
        viewIds.put(R.id.btn_pdf_file_option, 13);
        viewIds.put(R.id.lnPdfType, 14);
        viewIds.put(R.id.switch_booklet, 15);
        viewIds.put(R.id.btnChoosePdf, 16);
        viewIds.put(R.id.rlPDFUploadingStatus, 17);
        viewIds.put(R.id.imgDone, 18);
        viewIds.put(R.id.txtUploadStatus, 19);
        viewIds.put(R.id.lnInProgress, 20);
        viewIds.put(R.id.progressBar, 21);
        viewIds.put(R.id.txtProgressMessage, 22);
        viewIds.put(R.id.btnOk, 23);
        viewIds.put(R.id.actionSheetLayout, 24);
        viewIds.put(R.id.tvPreviewPdf, 25);
        viewIds.put(R.id.tvDeletePdf, 26);
        viewIds.put(R.id.tvCancel, 27);
    }

    public PdfUploadDialogBinding(View view) {
        // 28 slots cover indexes 0 to 27; no included layouts are passed.
        this(view, mapBindings(null, view, 28, null, viewIds));
    }

    // Receives the views mapped from the layout before the base class is built.
    private PdfUploadDialogBinding(View view, Object[] bindings) {
        super(null, view, (LinearLayout) bindings[24], (Button) bindings[16], (Button) bindings[23], (ImageButton) bindings[13], (EditText) bindings[8], (EditText) bindings[10], (ImageView) bindings[18], (LinearLayout) bindings[20], (LinearLayout) bindings[11], (LinearLayout) bindings[3], (RelativeLayout) bindings[17], (ImageView) bindings[15], (TextView) bindings[27], (TextView) bindings[26], (TextView) bindings[12], (TextView) bindings[25], (TextView) bindings[22], (TextView) bindings[4], (TextView) bindings[19]);
        ((RelativeLayout) bindings[0]).setTag(null);
        // Tags the root with this binding so it can be found again from the view.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        // Clearing under the lock pairs with hasPendingBindings and invalidateAll, which read and
        // set the same field while holding this.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // No observed fields exist, so every change report is declined.
        return false;
    }
}
