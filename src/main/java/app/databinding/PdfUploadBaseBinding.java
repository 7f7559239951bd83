/*
 * Holds the views of the add-drawing screen as final fields for the screen code to use. The
 * constructor only stores the views it is given, one per field in parameter order, and passes the
 * binding component and root on to ViewDataBinding. Nothing here shows, hides or fills a view; the
 * screen code toggles the progress row, status panel and options sheet through these fields.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the add-drawing screen (activity_add_drawing): project row, drawing name and number,
 * chosen PDF row, booklet toggle, upload status panel and the sliding PDF options sheet.
 */
public abstract class PdfUploadBaseBinding extends ViewDataBinding {
    /**
     * The sliding sheet of PDF options.
     */
    public final LinearLayout pdfOptionsLayout;
    public final Button btnAddPdf;
    public final Button btnDone;
    public final ImageButton btnPdfFileOption;
    public final EditText etName;
    public final EditText etNumber;
    public final ImageView ivStatus;
    /** The in-progress row (spinner and message), shown while the upload runs. */
    public final LinearLayout progressBar;
    public final LinearLayout pdfPreviewLayout;
    public final LinearLayout projectRow;
    public final RelativeLayout uploadStatusLayout;
    public final ImageView ivToggle;
    public final TextView tvCancel;
    public final TextView tvDeletePdf;
    public final TextView tvPdfName;
    public final TextView tvPreviewPdf;
    public final TextView tvProgressMessage;
    public final TextView tvProjectName;
    public final TextView tvStatus;

    public PdfUploadBaseBinding(Object bindingComponent, View root, LinearLayout pdfOptionsLayout, Button btnAddPdf, Button btnDone, ImageButton btnPdfFileOption, EditText etName, EditText etNumber, ImageView ivStatus, LinearLayout progressBar, LinearLayout pdfPreviewLayout, LinearLayout projectRow, RelativeLayout uploadStatusLayout, ImageView ivToggle, TextView tvCancel, TextView tvDeletePdf, TextView tvPdfName, TextView tvPreviewPdf, TextView tvProgressMessage, TextView tvProjectName, TextView tvStatus) {
        // The 0 tells ViewDataBinding that this binding observes no data fields, so no view here
        // updates by itself from observable data.
        super(bindingComponent, root, 0);
        // Each view comes from the caller and none is looked up here, so a null argument leaves
        // its field null.
        this.pdfOptionsLayout = pdfOptionsLayout;
        this.btnAddPdf = btnAddPdf;
        this.btnDone = btnDone;
        this.btnPdfFileOption = btnPdfFileOption;
        this.etName = etName;
        this.etNumber = etNumber;
        this.ivStatus = ivStatus;
        this.progressBar = progressBar;
        this.pdfPreviewLayout = pdfPreviewLayout;
        this.projectRow = projectRow;
        this.uploadStatusLayout = uploadStatusLayout;
        this.ivToggle = ivToggle;
        this.tvCancel = tvCancel;
        this.tvDeletePdf = tvDeletePdf;
        this.tvPdfName = tvPdfName;
        this.tvPreviewPdf = tvPreviewPdf;
        this.tvProgressMessage = tvProgressMessage;
        this.tvProjectName = tvProjectName;
        this.tvStatus = tvStatus;
    }
}
