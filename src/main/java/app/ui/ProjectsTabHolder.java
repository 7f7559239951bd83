package app.ui;

import com.soldevan.dalnolia.app.ProjectsTabActivity;

/**
 * Holds the ProjectsTabActivity it was created for and has no other members.
 */
public final class ProjectsTabHolder implements androidx.appcompat.widget.n2_2 {
    public final ProjectsTabActivity activity;

    public ProjectsTabHolder(ProjectsTabActivity projectsTabActivity) {
        this.activity = projectsTabActivity;
    }
}
