package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Constructor order matches field order: title, status icon, date, detail, count. No variable or
 * observed field is declared here.
 */
public abstract class IssueItemBinding extends androidx.databinding.ViewDataBinding {

    public final TextView titleView;

    public final ImageView statusIcon;
    public final TextView dateView;
    public final TextView detailView;
    public final TextView countView;

    public IssueItemBinding(Object _bindingComponent, View _root,
                            TextView titleView, ImageView statusIcon, TextView dateView, TextView detailView, TextView countView) {
        super(_bindingComponent, _root, 0);
        this.titleView = titleView;
        this.statusIcon = statusIcon;
        this.dateView = dateView;
        this.detailView = detailView;
        this.countView = countView;
    }
}
