/*
 * Abstract base holding the form-list screen's views: the sort label, the list and its container,
 * a bottom bar with assign, update, copy and delete text views, and the included header binding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The 1 passed to super matches FormListScreenBinding.onFieldChange, which handles one local field id (0, the
 * header).
 */
public abstract class FormsBinding extends androidx.databinding.ViewDataBinding {
    public final TextView assignButton;
    public final LinearLayout bottomLayout;
    public final TextView copyButton;
    public final TextView deleteButton;
    /**
     * FormListScreenBinding observes this included binding as local field 0 and runs its bindings
     * in its own executeBindings.
     */
    public final FormHeaderBinding header;
    public final LinearLayout listContainer;
    public final ListView formList;
    public final TextView sortLabel;
    public final TextView updateButton;

    /**
     * FormListScreenBinding fills these parameters from slots 6, 5, 8, 9, 1, 3, 4, 2 and 7, in
     * parameter order. The bottomLayoutEdit parameter is stored as bottomLayout.
     */
    public FormsBinding(Object _bindingComponent, View _root, TextView assignButton, LinearLayout bottomLayoutEdit, TextView copyButton, TextView deleteButton,
                        FormHeaderBinding header, LinearLayout listContainer, ListView formList, TextView sortLabel, TextView updateButton) {
        super(_bindingComponent, _root, 1);
        this.assignButton = assignButton;
        this.bottomLayout = bottomLayoutEdit;
        this.copyButton = copyButton;
        this.deleteButton = deleteButton;
        this.header = header;
        this.listContainer = listContainer;
        this.formList = formList;
        this.sortLabel = sortLabel;
        this.updateButton = updateButton;
    }
}
