package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The report list header (report_header): back, back icon, cancel, edit and the project name.
 * Constructor order: back, back icon, cancel, edit, project name. No variable or observed field is
 * declared here. The list screen and its click listener name the same views twice, so the second
 * names (titleView, actionButton, selectionView, menuButton) hold the same views.
 */
public abstract class IssueItemBinding extends androidx.databinding.ViewDataBinding {

    public final TextView searchButton;

    public final ImageView optionsButton;
    public final TextView closeButton;
    public final TextView addButton;
    public final TextView titleText;

    public final TextView titleView;
    public final ImageView actionButton;
    public final TextView selectionView;
    public final TextView menuButton;

    public IssueItemBinding(Object _bindingComponent, View _root,
                            TextView titleView, ImageView statusIcon, TextView dateView, TextView detailView, TextView countView) {
        super(_bindingComponent, _root, 0);
        this.searchButton = titleView;
        this.optionsButton = statusIcon;
        this.closeButton = dateView;
        this.addButton = detailView;
        this.titleText = countView;
        this.titleView = titleView;
        this.actionButton = statusIcon;
        this.selectionView = dateView;
        this.menuButton = detailView;
    }
}
