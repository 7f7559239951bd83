/*
 * Handles clicks on project rows of a ProjectsExpandableAdapter, with the action fixed at
 * construction choosing the behaviour. Action 0 writes a favourite flag for the logged-in user
 * into rel_project_report_issue_user, records an event and reloads the project list. Any other
 * action toggles the project's selection in edit mode or otherwise opens NewProjectDetailsActivity
 * for it. Both paths need the adapter's listener to be a ProjectsTabActivity and do nothing when
 * it is null.
 */
package app.ui.list;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;

import com.soldevan.dalnolia.app.NewProjectDetailsActivity;
import com.soldevan.dalnolia.app.ProjectsTabActivity;
import com.dalnolia.android.data.Event;
import com.dalnolia.android.data.Project;
import com.dalnolia.android.data.UserData;

import app.database.DatabaseHolder;
import app.database.EventTable;
import app.database.RoleHolder;
import app.issue.IssueUtils;
import app.database.DatabaseAccess;

public final class ProjectActionListener implements View.OnClickListener {

	public final ProjectsExpandableAdapter holder;
	public final Project project;
	public final int action;

	@Override
	public void onClick(View v) {
		final ProjectsExpandableAdapter h = holder;
		final Project q = project;

		switch (action) {
			case 0:
				if (h.listener != null) {
					ProjectsTabActivity ac = (ProjectsTabActivity) h.listener;
					if (q != null) {
						// Make sure the project view model has been created
						ac.projectViewModel.getValue();
						String projectId = q.pkId;
						// The new flag is derived from q.synced: an unsynced project writes 1 and
						// a synced one writes 0.
						int favorite = !q.synced ? 1 : 0;
						UserData user = RoleHolder.dao.getLoggedInUser();
						DatabaseAccess database = DatabaseHolder.getDatabase();
						String userId = user.userId;
						// The ids are quoted by sqlEscapeString, and favorite is an int, so only
						// those three values reach the statement.
						database.executeSql("UPDATE rel_project_report_issue_user SET is_favorite = " + favorite
								+ " WHERE project_pk_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(projectId))
								+ " and `group` = 'project' and user_pk_id="
								+ DatabaseUtils.sqlEscapeString(String.valueOf(userId)));

						// Event type 59 when marking as favourite, 60 when unmarking
						Event event = IssueUtils.createEvent(projectId, favorite != 0 ? 59 : 60, user.userId, null,
								null, "na", "all", false);
						EventTable.instance.insertEvent(event);
						String currentUser = ac.getCurrentUser();
						// Reloads with the activity's current sort order, search text and filters,
						// so the list keeps its view while showing the new flag.
						ac.loadProjects(currentUser, ac.sortOrder, ac.searchQuery, ac.filters);
					}
				}
				break;
			default: {
				Context ctx;
				if (h.listener != null) {
					// The listener doubles as the Context for starting the details screen; without
					// it there is nothing to start from, so the click is dropped.
					ctx = (ProjectsTabActivity) h.listener;
				} else {
					return;
				}

				// In edit mode a row click ticks the project for the bulk sheets instead.
				if (((ProjectsTabActivity) ctx).editMode) {
					((ProjectsTabActivity) ctx).toggleProjectSelection(q);
					return;
				}

				if (q != null) {
					Intent intent = new Intent(ctx, NewProjectDetailsActivity.class);
					// The project's pkId is passed under the key "projectID".
					intent.putExtra("projectID",
							q.pkId);
					ctx.startActivity(intent);
				}

				break;
			}
		}
	}

	/**
	 * Action 0 is the favourite toggle; any other value opens or selects the project.
	 */
	public ProjectActionListener(ProjectsExpandableAdapter holder, Project project,
						  int action) {
		this.action = action;
		this.holder = holder;
		this.project = project;
	}

}
