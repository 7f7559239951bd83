/*
 * Holds the views of a list item. Seven are passed in by a subclass and three are looked up by id
 * under the root. Four button fields point at the same objects as the title, icon, label and value
 * fields, so changing a view through either name affects one view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

public abstract class ListItemBaseBinding2 extends androidx.databinding.ViewDataBinding {
    /** Same view as titleText. */
    public final TextView projectButton;
    /** Same view as iconView. */
    public final ImageView dateButton;
    /** Same view as labelText. */
    public final TextView editButton;
    /** Same view as valueText. */
    public final TextView moreInfoButton;
    /** The view with id container. */
    public final androidx.appcompat.widget.LinearLayoutCompat container;
    /** The view with id project_name. */
    public final android.widget.TextView projectName;
    /** The view with id report_name. */
    public final android.widget.TextView reportName;
    /**
     * Passed in by the subclass and kept separate from container, which is found by id.
     */
    public final LinearLayoutCompat listContainer;

    public final TextView labelText;
    public final TextView valueText;
    public final TextView extraText;
    public final TextView footerText;
    public final ImageView iconView;
    public final TextView titleText;


    public ListItemBaseBinding2(Object _bindingComponent, View root, TextView title, ImageView icon, LinearLayoutCompat listContainer, TextView labelTexts,
                                TextView valueText, TextView extraText, TextView footerText) {
        super(_bindingComponent, root, 0);
        // These three come from findViewById, not from the bindings array. Each is null when the
        // inflated layout lacks that id.
        this.container = root.findViewById(com.soldevan.dalnolia.app.R.id.container);
        this.projectName = root.findViewById(com.soldevan.dalnolia.app.R.id.project_name);
        this.reportName = root.findViewById(com.soldevan.dalnolia.app.R.id.report_name);
        this.titleText = title;
        this.iconView = icon;
        this.listContainer = listContainer;
        this.labelText = labelTexts;
        this.valueText = valueText;
        this.extraText = extraText;
        this.footerText = footerText;
        // Set after the source fields, so each alias holds the reference that was just stored.
        this.projectButton = this.titleText;
        this.dateButton = this.iconView;
        this.editButton = this.labelText;
        this.moreInfoButton = this.valueText;
    }


}
