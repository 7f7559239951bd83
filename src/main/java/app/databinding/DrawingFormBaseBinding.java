/*
 * Base binding for a drawing form, holding each view and included child binding the layout
 * supplies, and the IssueFormViewModel that DrawingFieldChangeListener writes into. The
 * constructor stores the views it is given, then exposes several of them again under second names,
 * so one TextInputEditText can be reached as nameInput, assigneeField and assignTo. The drawing
 * field and the two assign buttons are instead looked up by id in the root view, and the header
 * fields come from the included title bar, so all of these can be null.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import app.issueform.IssueFormViewModel;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class DrawingFormBaseBinding extends ViewDataBinding {
    /** The view with id drawing. */
    public final com.google.android.material.textfield.TextInputEditText drawing;
    /**
     * Same object as assigneeField and assignTo; text set through any of the three shows in one
     * view.
     */
    public final TextInputEditText nameInput;
    /**
     * DrawingFieldChangeListener with fieldId 0 copies its text into issueTitle and
     * issue.category.
     */
    public final MaterialAutoCompleteTextView projectInput;
    public final TextInputEditText numberInput;
    /**
     * fieldId 1 copies its text into issueDescription and issue.subcategory.
     */
    public final TextInputEditText pdfNameInput;
    public final ButtonBarBinding pdfSection;
    public final TextInputEditText notesInput;
    public final TitleBarBinding typeSection;
    public final LinearLayout spacer;
    /**
     * Any other fieldId copies its text into location on the model and on its issue.
     */
    public final TextInputEditText revisionInput;
    public final IssueFieldsBaseBinding bookletSwitch;
    public final TextView pdfTypeLabel;
    public final TextInputEditText descriptionInput;
    public final TextInputEditText extraInput;
    public final NestedScrollView scrollView;
    public final TextView cancelButton;
    public final TextInputLayout layoutField;
    public final ItemViewBinding headerSection;
    public final StatusItemBaseBinding footerSection;
    public final TextView statusLabel;
    /** Names the issue screens use for the same views. */
    public final TextView moreIssueInfoTxt;
    public final IssueFieldsBaseBinding issueInfo;
    public final TextInputEditText assigneeField;
    public final TextInputEditText assignTo;
    public final TextInputEditText groupField;
    public final TextInputEditText projectEdt;
    public final TextInputEditText reportEdt;
    /** The screen title bar; the form scrolls down by its height to show the extra fields. */
    public final View header;
    /** The back view of the title bar; a tap closes the form. */
    public final TextView typeSelector;
    /** Open the assignee picker and clear the assignee. */
    public final View browseButton;
    public final View clearButton;
    /**
     * Stays null until something stores one; while it is null, DrawingFieldChangeListener changes
     * nothing.
     */
    public IssueFormViewModel model;

    /**
     * The getter below returns the model field, so an implementation has to store the value there
     * for getDrawingFormModel and the change listener to see it.
     */
    public abstract void setDrawingFormModel(IssueFormViewModel issueFormViewModel);

    public DrawingFormBaseBinding(Object obj, View view, TextInputEditText textInputEditText, MaterialAutoCompleteTextView materialAutoCompleteTextView, TextInputEditText textInputEditText2, TextInputEditText textInputEditText3, ButtonBarBinding buttonBarBinding, TextInputEditText textInputEditText4, TitleBarBinding titleBarBinding, LinearLayout linearLayout, TextInputEditText textInputEditText5, IssueFieldsBaseBinding issueFieldsBaseBinding, TextView textView, TextInputEditText textInputEditText6, TextInputEditText textInputEditText7, NestedScrollView nestedScrollView, TextView textView2, TextInputLayout textInputLayout, ItemViewBinding itemViewBinding, StatusItemBaseBinding statusItemBaseBinding, TextView textView3) {
        // 6 is the number of observable local field slots ViewDataBinding reserves for this
        // binding.
        super(obj, view, 6);
        this.drawing = view.findViewById(com.soldevan.dalnolia.app.R.id.drawing);
        this.nameInput = textInputEditText;
        this.projectInput = materialAutoCompleteTextView;
        this.numberInput = textInputEditText2;
        this.pdfNameInput = textInputEditText3;
        this.pdfSection = buttonBarBinding;
        this.notesInput = textInputEditText4;
        this.typeSection = titleBarBinding;
        this.spacer = linearLayout;
        this.revisionInput = textInputEditText5;
        this.bookletSwitch = issueFieldsBaseBinding;
        this.pdfTypeLabel = textView;
        this.descriptionInput = textInputEditText6;
        this.extraInput = textInputEditText7;
        this.scrollView = nestedScrollView;
        this.cancelButton = textView2;
        this.layoutField = textInputLayout;
        this.headerSection = itemViewBinding;
        this.footerSection = statusItemBaseBinding;
        this.statusLabel = textView3;
        this.moreIssueInfoTxt = textView;
        this.issueInfo = issueFieldsBaseBinding;
        this.assigneeField = textInputEditText;
        this.assignTo = textInputEditText;
        this.groupField = textInputEditText2;
        this.projectEdt = textInputEditText6;
        this.reportEdt = textInputEditText7;
        // Both title bar values fall back to null when no title bar binding is passed, so callers
        // must check before use.
        this.header = titleBarBinding != null ? titleBarBinding.getRoot() : null;
        this.typeSelector = titleBarBinding != null ? titleBarBinding.typeSelector : null;
        this.browseButton = view.findViewById(com.soldevan.dalnolia.app.R.id.assign_browse);
        this.clearButton = view.findViewById(com.soldevan.dalnolia.app.R.id.assign_clear);
    }

    public IssueFormViewModel getDrawingFormModel() {
        return model;
    }
}
