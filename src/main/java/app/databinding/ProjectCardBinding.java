/*
 * Holds the ten views of a project card layout for the subclasses that bind it, and exposes each
 * view under two names. The constructor stores the views it receives, then points a second set of
 * fields at the same objects. Code that uses either name therefore reaches the same view, and
 * setting a listener through one name affects the other.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ProjectCardBinding extends ViewDataBinding {
    /** Same view as back. */
    public final TextView accountButton;
    /** Same view as event. */
    public final ImageView fourthButton;
    /** Same view as settings. */
    public final ImageView fifthButton;
    /** Same view as projectName. */
    public final TextView nameView;
    /** Same view as projectAddress. */
    public final TextView addressView;
    /** Same view as projectClient. */
    public final TextView cityView;
    /** Same view as creationDate. */
    public final TextView createdView;
    /** Same view as revisionDate. */
    public final TextView updatedView;
    /** Same view as coadmins. */
    public final TextView usersView;
    /** Same view as projectImage. */
    public final ImageView photoView;

    /**
     * These fields are named after the layout's view ids; the documented fields above are aliases
     * of them.
     */
    public final TextView back;
    public final TextView coadmins;
    public final TextView creationDate;
    public final ImageView event;
    public final TextView projectAddress;
    public final TextView projectClient;
    public final ImageView projectImage;
    public final TextView projectName;
    public final TextView revisionDate;
    public final ImageView settings;

    /**
     * Passing 0 to the superclass means this binding observes no local fields.
     */
    public ProjectCardBinding(Object _bindingComponent, View root, TextView back
        , TextView coadmins
        , TextView creationDate
        , ImageView event
        , TextView projectAddress
        , TextView projectClient
        , ImageView projectImage
        , TextView projectName
        , TextView revisionDate
        , ImageView settings
    ) {
        super(_bindingComponent, root, 0);
        this.back = back;
        this.coadmins = coadmins;
        this.creationDate = creationDate;
        this.event = event;
        this.projectAddress = projectAddress;
        this.projectClient = projectClient;
        this.projectImage = projectImage;
        this.projectName = projectName;
        this.revisionDate = revisionDate;
        this.settings = settings;
        // The aliases are copied from the fields just assigned, so they hold the same references;
        // no view is created or copied, and a null argument leaves both names null.
        this.accountButton = this.back;
        this.fourthButton = this.event;
        this.fifthButton = this.settings;
        this.nameView = this.projectName;
        this.addressView = this.projectAddress;
        this.cityView = this.projectClient;
        this.createdView = this.creationDate;
        this.updatedView = this.revisionDate;
        this.usersView = this.coadmins;
        this.photoView = this.projectImage;
    }

}
