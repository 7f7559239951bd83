/*
 * Copies text typed into one of three inputs of a drawing form back into the form's
 * IssueFormViewModel, acting as the two-way binding listener for that input. fieldId picks the
 * input when the listener is built. Each onChange call reads that input's current text through
 * BindingAdapters.readText, writes it to two fields of the model and its issue, then signals one
 * property change. Nothing is written while the binding has no model.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;

import app.binding.BindingAdapters;
import app.issueform.IssueFormViewModel;

public final class DrawingFieldChangeListener implements InverseBindingListener {
    public final int fieldId;
    public final NewIssueBinding formBinding;

    @Override
    public final void onChange() {
        // Starts as 1 and drops to 0 only when the model is null; it guards the writes below.
        int i = 1;
        String str;
        IssueFormViewModel issueFormViewModel;
        // 0 is projectInput, 1 is pdfNameInput, and every other value, such as 7 or -1, falls to
        // revisionInput.
        switch (this.fieldId) {
            case 0:
                // The cast needs formBinding to be a DrawingFormBaseBinding at run time, or a
                // ClassCastException is thrown.
                DrawingFormBaseBinding drawingFormBaseBinding = (DrawingFormBaseBinding) this.formBinding;
                str = BindingAdapters.readText(drawingFormBaseBinding.projectInput);
                issueFormViewModel = drawingFormBaseBinding.model;
                if (issueFormViewModel == null) {
                    i = 0;
                }
                if (i != 0) {
                    issueFormViewModel.issueTitle = str;
                    issueFormViewModel.issue.category = str;
                    issueFormViewModel.notifyPropertyChanged(2);
                    return;
                }
                return;
            case 1:
                DrawingFormBaseBinding drawingFormBaseBinding2 = (DrawingFormBaseBinding) this.formBinding;
                str = BindingAdapters.readText(drawingFormBaseBinding2.pdfNameInput);
                issueFormViewModel = drawingFormBaseBinding2.model;
                if (issueFormViewModel == null) {
                    i = 0;
                }
                if (i != 0) {
                    issueFormViewModel.issueDescription = str;
                    issueFormViewModel.issue.subcategory = str;
                    issueFormViewModel.notifyPropertyChanged(5);
                    return;
                }
                return;
            default:
                DrawingFormBaseBinding drawingFormBaseBinding3 = (DrawingFormBaseBinding) this.formBinding;
                str = BindingAdapters.readText(drawingFormBaseBinding3.revisionInput);
                issueFormViewModel = drawingFormBaseBinding3.model;
                if (issueFormViewModel == null) {
                    i = 0;
                }
                if (i != 0) {
                    issueFormViewModel.location = str;
                    issueFormViewModel.issue.location = str;
                    issueFormViewModel.notifyPropertyChanged(16);
                    return;
                }
                return;
        }
    }

    public DrawingFieldChangeListener(NewIssueBinding formBinding, int fieldId) {
        this.fieldId = fieldId;
        this.formBinding = formBinding;
    }
}
