/*
 * Turns project cursors into Project lists and starts the favourite-split load, whose result
 * arrives through projectsLiveData. fetchProjects runs ProjectFavoriteLoader directly, which calls
 * back into readProjects for each of its two queries.
 */
package app.fetch;

import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalnolia.android.data.Project;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

public final class ProjectViewModel extends ViewModel {
    public final MutableLiveData projectsLiveData = new MutableLiveData();

    /**
     * The same LiveData object as projectsLiveData, so observers of either field receive the same
     * posts.
     */
    public final MutableLiveData projects = this.projectsLiveData;

    /**
     * Loads the user's projects (searchText, sortColumn and filters as in queryProjects) split into
     * favourites and the rest, and posts them to projects.
     */
    public final void fetchProjects(java.util.HashMap filters, String userId, String sortColumn, String searchText) {
        // No continuation is passed and invokeSuspend is called directly, so the queries run
        // synchronously on this thread and the result arrives by postValue.
        new ProjectFavoriteLoader(filters, userId, sortColumn, searchText, this, null).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    public static final List readProjects(ProjectViewModel projectViewModel, Cursor cursor) {
        projectViewModel.getClass();
        ArrayList projectList = new ArrayList();
        List list = projectList;
        // A null or empty cursor yields the shared EmptyList instead of the fresh ArrayList.
        if (cursor == null || cursor.getCount() == 0) {
            list = EmptyList.INSTANCE;
        } else {
            // Reads the current row before advancing, so the cursor must already sit on its first
            // row. Each row gives one Project with its pk_id upper-cased and synced set when
            // favorite_project is 1.
            do {
                Project project = new Project();
                project.name = cursor.getString(cursor.getColumnIndex("name"));
                project.pkId = cursor.getString(cursor.getColumnIndex("pk_id")).toUpperCase();
                project.synced = cursor.getInt(cursor.getColumnIndex("favorite_project")) == 1;
                projectList.add(project);
            } while (cursor.moveToNext());
        }
        return list;
    }
}
