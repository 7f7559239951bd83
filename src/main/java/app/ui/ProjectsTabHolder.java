package app.ui;

import androidx.appcompat.widget.SearchView;

import com.soldevan.dalnolia.app.ProjectsTabActivity;

/**
 * Search box listener of the projects list: every change of the query text reloads the list
 * with that text, keeping the current sort order and filters.
 */
public final class ProjectsTabHolder implements SearchView.OnQueryTextListener {
    public final ProjectsTabActivity activity;

    public ProjectsTabHolder(ProjectsTabActivity projectsTabActivity) {
        this.activity = projectsTabActivity;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        search(query);
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        search(newText);
        return true;
    }

    private void search(String text) {
        activity.searchQuery = text == null ? "" : text;
        activity.loadProjects(activity.getCurrentUser(), activity.sortOrder, activity.searchQuery, activity.filters);
    }
}
