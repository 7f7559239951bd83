/*
 * Holds the ten views of a report card layout, plus a view model field, for the subclasses that
 * bind it. The constructor only stores the views it receives. It reads no data and observes no
 * fields, because the superclass gets a local field count of 0.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ReportCardBinding extends ViewDataBinding {

    public final TextView actions;
    public final ConstraintLayout container;
    public final TextView creationDate;
    public final FrameLayout eventContainer;
    public final FrameLayout photoContainer;
    public final TextView revisionDate;
    public final TextView statusLabel;
    public final TextView statusValue;
    public final TextView subtitle;
    public final TextView title;
    /**
     * Not final and not set by the constructor, so it stays null until some code assigns it.
     */
    public app.report.FormItem viewModel;

    /**
     * The parameter order differs from the field order, so a subclass must pass the views in this
     * order: actions, subtitle, photoContainer, and so on.
     */
    public ReportCardBinding(Object _bindingComponent, View root, TextView actions
        , TextView subtitle
        , FrameLayout photoContainer
        , TextView creationDate
        , TextView revisionDate
        , ConstraintLayout container
        , TextView statusLabel
        , TextView statusValue
        , TextView title
        , FrameLayout eventContainer
    ) {
        super(_bindingComponent, root, 0);
        this.actions = actions;
        this.subtitle = subtitle;
        this.photoContainer = photoContainer;
        this.creationDate = creationDate;
        this.revisionDate = revisionDate;
        this.container = container;
        this.statusLabel = statusLabel;
        this.statusValue = statusValue;
        this.title = title;
        this.eventContainer = eventContainer;
    }

}
