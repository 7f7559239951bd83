/*
 * Abstract base holding the expandable list, the title text and the included bottom-form binding,
 * plus the ReportForm that the concrete binding shows.
 */
package app.databinding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.model.ReportForm;

public abstract class ExpandableListBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Written by ExpandableFormBinding.setFormData and read in its executeBindings; it may be
     * null.
     */
    public ReportForm mFormData;
    public final ExpandableListView expList;
    public final FormBottomBinding formBottom;
    public final FormBottomBinding formBottomLayout;
    public final TextView titleView;

    /**
     * The 2 passed to super matches the two local field ids handled by ExpandableFormBinding.onFieldChange: 0
     * for formBottom and 1 for formData.
     */
    public ExpandableListBinding(Object _bindingComponent, View _root,
                                 ExpandableListView expList, FormBottomBinding formBottomLayout,
                                 TextView titleView) {
        super(_bindingComponent, _root, 2);
        this.expList = expList;
        // formBottom and formBottomLayout hold the same included binding object, so either name
        // reaches it.
        this.formBottom = formBottomLayout;
        this.formBottomLayout = formBottomLayout;
        this.titleView = titleView;
    }
}
