/*
 * Base binding for the project list screen that keeps its two icons, expandable list, search view
 * and filter panel with its shade, each set once by the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;

public abstract class ProjectListBaseBinding extends ViewDataBinding {
    public final ImageView addProjectIcon;
    public final ImageView syncIcon;
    public final ExpandableListView projectList;
    public final SearchView searchView;
    /** The list's filter panel and the shade behind it; both start hidden. */
    public final View filterPanel;
    public final View filterShade;

    public ProjectListBaseBinding(Object obj, View view, ImageView imageView, ImageView imageView2, ExpandableListView expandableListView, SearchView searchView, View filterPanel, View filterShade) {
        // 0 reserves no observable local field slots, so nothing in this binding is watched for
        // changes.
        super(obj, view, 0);
        this.addProjectIcon = imageView;
        this.syncIcon = imageView2;
        this.projectList = expandableListView;
        this.searchView = searchView;
        this.filterPanel = filterPanel;
        this.filterShade = filterShade;
    }
}
