/*
 * Stores the views of a filter layout as public final fields for subclasses that inflate and map
 * it, and observes no fields of its own. The constructor passes the tag object and the root to
 * ViewDataBinding. It then stores each argument under one name from the first group of fields.
 * Every argument except view_3 and view_13 is also stored under a second name from the later
 * group. Both names then refer to one view object, so a change made through either name shows
 * through the other.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractFilterLayoutBinding extends ViewDataBinding {

    public final ImageView createdByArrow;

    public final RelativeLayout createdByArrowRow;

    public final RelativeLayout createdByRow;

    public final RelativeLayout createdByValueRow;

    public final LinearLayout editFilterContainer;

    public final ImageView emailToggle;

    public final RelativeLayout extraRow;

    public final RelativeLayout filterOnRow;

    public final RelativeLayout industryArrowRow;

    public final RelativeLayout industryRow;

    public final RelativeLayout industryValueRow;

    public final RelativeLayout languageArrowRow;

    public final RelativeLayout languageRow;

    public final RelativeLayout languageValueRow;

    public final RelativeLayout projectArrowRow;

    public final RelativeLayout projectRow;

    public final RelativeLayout projectValueRow;

    public AbstractFilterLayoutBinding(
            Object view_1,
            final View view_18,
            final ImageView view_2,
            final ImageView view_3,
            final LinearLayout view_4,
            final LinearLayout view_5,
            final RelativeLayout view_6,
            final RelativeLayout view_7,
            final RelativeLayout view_8,
            final RelativeLayout view_9,
            final RelativeLayout view_10,
            final RelativeLayout view_11,
            final RelativeLayout view_12,
            final RelativeLayout view_13,
            final RelativeLayout view_14,
            final RelativeLayout view_15,
            final RelativeLayout view_16,
            final RelativeLayout view_17,
            final RelativeLayout view_19,
            final RelativeLayout view_20) {
        // The zero tells ViewDataBinding there are no observable local fields, so nothing here is
        // registered for change tracking.
        super(view_1, view_18, 0);

        // Every final field needs exactly one assignment in this body, including those declared
        // after the constructor, or the class will not compile.
        this.createdByArrow = view_2;
        this.emailToggle = view_3;
        this.editFilterContainer = view_4;
        this.filterByContainer = view_5;
        this.filterOnRow = view_6;
        this.projectRow = view_7;
        this.industryRow = view_8;
        this.languageRow = view_9;
        this.createdByRow = view_10;
        this.projectValueRow = view_11;
        this.industryValueRow = view_12;
        this.languageValueRow = view_13;
        this.createdByValueRow = view_14;
        this.projectArrowRow = view_15;
        this.industryArrowRow = view_16;
        this.languageArrowRow = view_17;
        this.createdByArrowRow = view_19;
        this.extraRow = view_20;
        // The same views under the names the issue filter screen uses (see the ids in
        // FilterBinding3).
        this.moreFiltersLayout = view_4;
        this.moreFiltersArrow = view_2;
        this.sortContainer = view_5;
        this.componentField = view_7;
        // view_12 is also industryValueRow, so a visibility or layout change made through either
        // field affects the same row.
        this.locationField = view_12;
        this.tagsField = view_20;
        this.omniclassField = view_14;
        this.cunecoField = view_8;
        this.projectNameField = view_16;
        this.reportNameField = view_17;
        this.drawingField = view_10;
        this.statusField = view_19;
        this.dateField = view_9;
        this.priorityField = view_15;
        this.identifiedByField = view_11;
        this.assignedToField = view_6;

    }

    /**
     * This field is declared below the constructor but still assigned in it, because field
     * position does not matter for a blank final; view_5 is also stored in sortContainer.
     */
    public final LinearLayout filterByContainer;

    public final LinearLayout moreFiltersLayout;
    public final ImageView moreFiltersArrow;
    public final LinearLayout sortContainer;
    public final RelativeLayout componentField;
    public final RelativeLayout locationField;
    public final RelativeLayout tagsField;
    public final RelativeLayout omniclassField;
    public final RelativeLayout cunecoField;
    public final RelativeLayout projectNameField;
    public final RelativeLayout reportNameField;
    public final RelativeLayout drawingField;
    public final RelativeLayout statusField;
    public final RelativeLayout dateField;
    public final RelativeLayout priorityField;
    public final RelativeLayout identifiedByField;
    public final RelativeLayout assignedToField;
}
