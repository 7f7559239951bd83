/*
 * Shows projects in an expandable list in which each group is a title string and its children are
 * the Project list stored under that title in the map. A child row shows the name, a star
 * reflecting the synced flag, an edit-mode check image driven by the hosting ProjectsTabActivity,
 * and a thumbnail. The thumbnail comes from a bitmap cache, or LoadImageTask loads it on a miss.
 * Clicks go to two ProjectActionListener instances bound to this adapter and the row's project:
 * one on the star, one on the whole row. Group and child ids are their positions.
 */
package app.ui.list;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;


import com.soldevan.dalnolia.app.ProjectsTabActivity;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.Project;

import app.ui.LoadImageTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import list.ProjectsListCallbacks;

public final class ProjectsExpandableAdapter extends
        BaseExpandableListAdapter {

    public final Context context;
    /**
     * Sets group order; each title is also the key into childrenByGroup.
     */
    public final List groupTitles;
    /**
     * Maps a group title to the List of Project shown under it; every title needs an entry, and
     * duplicate titles share one list.
     */
    public final Map childrenByGroup;
    /** The screen hosting the list; the row click handlers act on it. */
    public ProjectsListCallbacks listener = null;
    /**
     * Thumbnails keyed by project pkId, sized to one eighth of the large memory class in bytes.
     */
    public BitmapLruCache bitmapCache = null;
    public final Drawable placeholder;

    public ProjectsExpandableAdapter(
            ProjectsTabActivity ctx,
            final List<String> groupTitles, final Map children) {

        this.context = ctx;
        this.groupTitles = groupTitles;
        this.childrenByGroup = children;

        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        int cacheSize = 1024 * 1024 * am.getLargeMemoryClass();
        int memClass = cacheSize / 8;
        bitmapCache = new BitmapLruCache(memClass, 1);
        placeholder = context.getResources().getDrawable(
                R.drawable.project_place_holder);
    }

    @Override public Object getChild(
            final int groupPosition,
            final int childPosition) {

        // Resolves the group's title first, then indexes the list stored under that title.
        return ((List) childrenByGroup.get(getGroup(groupPosition)))
                .get(childPosition);
    }

    @Override public long getChildId(final int groupPosition,
                                     final int childPosition) {

        return childPosition;
    }

    @Override public View getChildView(final int groupPosition,
                                       final int childPosition, boolean isLastChild, View convertView,
                                       final ViewGroup parent) {

        final Project project = (Project)getChild(
                groupPosition, childPosition);

        // Reuses the recycled row when given; a new row is inflated without a parent, so no layout
        // params come from the list.
        if(convertView==null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.project_row,
                    null);
        }

        final TextView projectName = (TextView) convertView
                .findViewById(R.id.projectName);

        final ImageView projectImage = (ImageView) convertView.findViewById(R.id.projectImage);

        final ImageView favImage=(ImageView) convertView.findViewById(R.id.favoriteImage);
        projectName.setText(project.name);

        // The star's and the row's listeners differ only in the last argument, 0 for the star and
        // 1 for the whole row.
        favImage.setOnClickListener(new ProjectActionListener(this,project,0));

        if(project.synced){
            favImage.setImageResource(R.drawable.ic_star_checked);
        }
        else{
            favImage.setImageResource(R.drawable.ic_star);
        }

        // In the list's edit mode each row shows whether it is ticked for the bulk sheets.
        final ImageView checkBox = (ImageView) convertView.findViewById(R.id.checkBox);
        if (context instanceof ProjectsTabActivity && ((ProjectsTabActivity) context).editMode) {
            checkBox.setVisibility(View.VISIBLE);
            // Checked when the activity's selectedProjectIds contains this project's pkId.
            checkBox.setImageResource(((ProjectsTabActivity) context).selectedProjectIds.contains(project.pkId)
                    ? R.drawable.ic_check_fill : R.drawable.ic_check_empty);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new ProjectActionListener(this,project,1));

        Bitmap myImage = (Bitmap) bitmapCache.get(project.pkId);
        // On a miss the placeholder shows while a new task loads the project's image.
        if(myImage == null) {
            projectImage.setImageDrawable(placeholder);
            new LoadImageTask(this, projectImage)
              .execute(project.pkId);
        }
        else {
            projectImage.setImageBitmap(myImage);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        return ((List)childrenByGroup.get(getGroup(groupPosition)))
                .size();
    }

    @Override public Object getGroup(final int groupPosition) {

        return groupTitles.get(groupPosition);
    }

    @Override public int getGroupCount() {
        return groupTitles.size();
    }

    /**
     * Positions double as ids; with hasStableIds false, the list does not rely on them across data
     * changes.
     */
    @Override public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override public View getGroupView(final int groupPosition,
                                       final boolean isExpanded, View convertView,
                                       final ViewGroup parent) {

        if(convertView==null) {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.project_header,
                    null);
        }
        final TextView groupTextView = (TextView) convertView
                .findViewById(R.id.header_tv);
        groupTextView.setText((CharSequence)groupTitles.get(groupPosition));
        return convertView;
    }

    public final void setListener(ProjectsListCallbacks listener) {
        this.listener = listener;
    }

    @Override public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition,
                                     final int childPosition) {
        // Children are not selectable through the list; the click listeners set in getChildView
        // handle taps.
        return false;
    }

}
