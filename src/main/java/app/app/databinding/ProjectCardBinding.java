package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.m_2;

/**
 * Base for project card bindings; holds the ten card views as final fields set once in the
 * constructor.
 */
public abstract class ProjectCardBinding extends m_2 {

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
     * Subclasses must pass views in this parameter order. It differs from the slot order in their
     * viewIds.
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
        super(0, root, _bindingComponent);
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
    }

}
