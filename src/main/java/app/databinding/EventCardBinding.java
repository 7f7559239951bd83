package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

import app.model.ReportForm;

/**
 * Views of the form details screen (activity_forms_details): the form card with its totals and
 * expired/active state, and the four actions (export, events, view, fill out).
 */
public abstract class EventCardBinding extends ViewDataBinding {
    public final ImageView iconImage;
    /** The events row; opens the form's event list. */
    public final LinearLayout secondAction;
    public final LinearLayout expiredLayout;
    public final LinearLayout activeLayout;
    public final LinearLayout expiredInfoLayout;
    public final TextView dateText;
    public final TextView issuesTotalText;
    public final TextView checklistTotalText;
    /** Export action. */
    public final View firstAction;
    /** View-form action. */
    public final View thirdAction;
    /** Fill-out action. */
    public final View fourthAction;
    /** The template category row, hidden when the form has no template. */
    public final View categoryView;
    /** The bound form. */
    public ReportForm form;

    public EventCardBinding(Object bindingComponent, View root, ImageView iconImage, LinearLayout secondAction, LinearLayout expiredLayout, LinearLayout activeLayout, LinearLayout expiredInfoLayout, TextView dateText, TextView issuesTotalText, TextView checklistTotalText) {
        super(bindingComponent, root, 1);
        this.iconImage = iconImage;
        this.secondAction = secondAction;
        this.expiredLayout = expiredLayout;
        this.activeLayout = activeLayout;
        this.expiredInfoLayout = expiredInfoLayout;
        this.dateText = dateText;
        this.issuesTotalText = issuesTotalText;
        this.checklistTotalText = checklistTotalText;
        this.firstAction = root.findViewById(R.id.formExportAction);
        this.thirdAction = root.findViewById(R.id.formViewAction);
        this.fourthAction = root.findViewById(R.id.formFillAction);
        this.categoryView = root.findViewById(R.id.formCategoryRow);
    }
}
