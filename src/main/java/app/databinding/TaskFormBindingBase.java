/*
 * Holds the three text inputs and the done button of a task form, plus the ReportForm that
 * subclasses bind, and leaves setModel() to the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import app.model.ReportForm;
import com.google.android.material.textfield.TextInputEditText;

public abstract class TaskFormBindingBase extends ViewDataBinding {

    public final TextInputEditText assignToEdit;

    public final TextInputEditText deadlineEdit;

    public final Button doneButton;

    public final TextInputEditText projectEdit;

    public ReportForm model;

    public TaskFormBindingBase(
            Object view_5,
            final View view_52,
            final TextInputEditText view_1,
            final TextInputEditText view_2,
            final Button view_3,
            final TextInputEditText view_4) {
        // The count 1 gives one observable local field, slot 0, under which the subclass's
        // setModel() registers the form.
        super(view_5, view_52, 1);

        // view_4 is assignToEdit and view_1 is projectEdit, so callers pass projectEdit first even
        // though it is assigned last here.
        this.assignToEdit = view_4;
        this.deadlineEdit = view_2;
        this.doneButton = view_3;
        this.projectEdit = view_1;

    }

    public abstract void setModel(ReportForm model)
    ;
}
