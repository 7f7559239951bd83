package app.databinding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.model.ReportForm;

public abstract class ExpandableListBinding extends androidx.databinding.m_2 {

    public ReportForm mFormData;
    public final ExpandableListView expList;
    public final FormBottomBinding formBottom;
    public final TextView titleView;

    /**
     * The 2 passed to super matches the two local field ids handled by ExpandableFormBinding.i: 0
     * for formBottom and 1 for formData.
     */
    public ExpandableListBinding(Object _bindingComponent, View _root,
                                 ExpandableListView expList, FormBottomBinding formBottomLayout,
                                 TextView titleView) {
        super(2, _root, _bindingComponent);
        this.expList = expList;
        this.formBottom = formBottomLayout;
        this.titleView = titleView;
    }
}
