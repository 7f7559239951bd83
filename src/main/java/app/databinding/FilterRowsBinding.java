/*
 * Abstract base binding that keeps fourteen views of a filter screen as public final fields: the
 * four rows with their arrow icons, the project and template value texts, the due-date label and
 * value, a notification icon and the filter-by container. A concrete subclass finds the views and
 * passes them up once through the constructor. This class binds no data and only exposes the
 * views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base holding the filter rows, arrows and values as final views.
 */
public abstract class FilterRowsBinding extends ViewDataBinding {

    public final ImageView assignedToArrow;
    public final RelativeLayout assignedToRow;
    public final TextView dueDateLabel;
    public final TextView dueDateValue;
    public final ImageView emailNotificationIcon;
    public final LinearLayout filterByLayout;
    public final ImageView projectArrow;
    public final RelativeLayout projectRow;
    public final TextView projectValue;
    public final ImageView submittedByArrow;
    public final RelativeLayout submittedByRow;
    public final ImageView templateArrow;
    public final RelativeLayout templateRow;
    /**
     * The due-date views are kept only as a label and a value; no row or arrow field exists for
     * them here.
     */
    public final TextView templateValue;

    /**
     * Parameter order differs from field order: assignedToArrow, emailNotificationIcon,
     * projectArrow and submittedByArrow come before filterByLayout. Subclasses must follow this
     * parameter order, or views of the same type land in the wrong fields without error.
     */
    public FilterRowsBinding(Object _bindingComponent, View root, ImageView assignedToArrow
        , ImageView emailNotificationIcon
        , ImageView projectArrow
        , ImageView submittedByArrow
        , LinearLayout filterByLayout
        , ImageView templateArrow
        , RelativeLayout assignedToRow
        , RelativeLayout projectRow
        , RelativeLayout submittedByRow
        , RelativeLayout templateRow
        , TextView dueDateLabel
        , TextView dueDateValue
        , TextView projectValue
        , TextView templateValue
    ) {
        // Passes 0 as ViewDataBinding's local field count, so this base registers no observable
        // fields of its own.
        super(_bindingComponent, root, 0);
        // Assignments follow field order, not parameter order. Each field is final, so the
        // constructor is the only place it can be set.
        this.assignedToArrow = assignedToArrow;
        this.assignedToRow = assignedToRow;
        this.dueDateLabel = dueDateLabel;
        this.dueDateValue = dueDateValue;
        this.emailNotificationIcon = emailNotificationIcon;
        this.filterByLayout = filterByLayout;
        this.projectArrow = projectArrow;
        this.projectRow = projectRow;
        this.projectValue = projectValue;
        this.submittedByArrow = submittedByArrow;
        this.submittedByRow = submittedByRow;
        this.templateArrow = templateArrow;
        this.templateRow = templateRow;
        this.templateValue = templateValue;
    }

}
