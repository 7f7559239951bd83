/*
 * Holds a toolbar layout's five views for subclasses and gives each one a second field that points
 * at the same view. Code written against either set of names therefore reads and changes the same
 * widgets.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
    /** Same view as cancel. */
    public final TextView fillModeStartButton;
    /** Same view as save. */
    public final TextView fillModeEndButton;
    /** Same view as backIcon. */
    public final ImageView viewModeStartButton;
    /** Same view as back. */
    public final TextView viewModeEndButton;
    /** Same view as title. */
    public final TextView titleText;

    public final TextView back;
    public final ImageView backIcon;
    public final TextView cancel;
    public final TextView save;
    public final TextView title;

    /**
     * Passing 0 tells the superclass that no local fields are observed. The alias fields are
     * assigned after the originals they copy, so each alias holds the same reference.
     */
    public ToolbarBinding(Object _bindingComponent, View root, TextView back
        , ImageView backIcon
        , TextView cancel
        , TextView save
        , TextView title
    ) {
        super(_bindingComponent, root, 0);
        this.back = back;
        this.backIcon = backIcon;
        this.cancel = cancel;
        this.save = save;
        this.title = title;
        this.fillModeStartButton = this.cancel;
        this.fillModeEndButton = this.save;
        this.viewModeStartButton = this.backIcon;
        this.viewModeEndButton = this.back;
        this.titleText = this.title;
    }

}
