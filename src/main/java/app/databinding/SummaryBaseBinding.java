package app.databinding;

import android.view.View;
import android.widget.TextView;

/**
 * The select-report header (select_report_header). Subclasses must pass its text views in the order
 * back, cancel, done, project name.
 */
public abstract class SummaryBaseBinding extends androidx.databinding.ViewDataBinding {

    public final TextView sortButton;
    public final TextView titleText;
    public final TextView closeButton;
    public final TextView searchButton;


    public SummaryBaseBinding(Object _bindingComponent, final View root, final TextView title, final TextView subtitle, final TextView body, final TextView footer) {
        super(_bindingComponent, root, 0);
        this.searchButton = title;
        this.closeButton = subtitle;
        this.sortButton = body;
        this.titleText = footer;
    }


}
