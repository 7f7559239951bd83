package app.databinding;

import android.view.View;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The bottom part of the choose-template screen (form_bottom_layout): project, deadline and
 * assignee fields and the done button. The screens that include it use their own names for
 * these views, so each view is also exposed under those names.
 */
public abstract class FormBottomBinding extends TaskFormBindingBase {
    public final TextInputEditText assignTo;
    public final TextInputEditText dateField;
    /** The deadline field, as the issue form names it. */
    public final TextInputEditText deadline;
    /** The done button, as the template and issue screens name it. */
    public final Button submitButton;
    public final Button saveButton;

    public FormBottomBinding(Object bindingComponent, View root, TextInputEditText projectEdit, TextInputEditText deadlineEdit, Button doneButton, TextInputEditText assignToEdit) {
        super(bindingComponent, root, projectEdit, deadlineEdit, doneButton, assignToEdit);
        // The assignee field is the one TaskFormBinding fills with the assignee (the model's
        // status), passed here as projectEdit; assignToEdit shows the form's name.
        this.assignTo = projectEdit;
        this.dateField = deadlineEdit;
        this.deadline = deadlineEdit;
        this.submitButton = doneButton;
        this.saveButton = doneButton;
    }
}
