/*
 * Pushes text typed into the issue form's edit fields back into the owner binding's
 * IssueFormViewModel. One instance is made per watched field, and its index chooses which edit to
 * read and which view model value to write. The owner's viewModel is read at each change, so a
 * view model swapped in later still receives the edits.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;

import app.issueform.IssueFormViewModel;
import app.binding.BindingAdapters;

public final class IssueFieldListener implements InverseBindingListener {
    public final int fieldIndex;
    public final IssueFieldsBindingImpl owner;

    public IssueFieldListener(IssueFieldsBindingImpl owner, int i) {
        this.fieldIndex = i;
        this.owner = owner;
    }

    @Override
    public final void onChange() {
        // Index 0 is tags, 1 is reference, and any other index, including the 2 the owner passes,
        // is the cost field.
        switch (this.fieldIndex) {
            case 0:
                String textValue = BindingAdapters.getTextValue(owner.tagsEdit);
                IssueFormViewModel obj = owner.viewModel;
                // With no view model set, the edit is dropped. Tags and reference are written to
                // both the view model and its issue before notifyPropertyChanged(3) or (20), the ids
                // onChangeViewModel treats as tags and reference.
                if (obj != null) {
                    obj.tags = textValue;
                    obj.issue.tag = textValue;
                    obj.notifyPropertyChanged(3);
                }
                return;
            case 1:
                String textValue2 = BindingAdapters.getTextValue(owner.referenceEdit);
                IssueFormViewModel obj2 = owner.viewModel;
                if (obj2 != null) {
                    obj2.reference = textValue2;
                    obj2.issue.reporterName = textValue2;
                    obj2.notifyPropertyChanged(20);
                }
                return;
            default:
                String textValue3 = BindingAdapters.getTextValue(owner.costEdit);
                IssueFormViewModel obj3 = owner.viewModel;
                if (obj3 != null) {
                    // Cost is handed to setEstimatedHours rather than written to a field;
                    // executeBindings() reads it back from estimatedHoursText.
                    obj3.setEstimatedHours(textValue3);
                }
                return;
        }
    }
}
