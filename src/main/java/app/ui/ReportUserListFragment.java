/*
 * Lists the users of one report for sharing, using a report id passed in the arguments. It
 * resolves the report's project, replaces each report user with that user's project-level record,
 * labels the list as report users and scopes user searches to the same project.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import app.database.ReportHolder;
import app.database.RoleHolder;

import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.UserData;

import java.util.ArrayList;

public class ReportUserListFragment extends ShareUsersFragment {
	
	public static final int DEFAULT_VALUE = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public ArrayList readUsersFromArguments(Bundle arguments) {
		
		String reportId = arguments.getString("REPORT_ID");
		// projectId is stored before the loop, which reads it, and it also scopes later searches
		// in bindProject.
		projectId = ReportHolder.dao.getProjectId(reportId);
		
		ArrayList users = new ArrayList();
		ArrayList<UserData> reportUsers = RoleHolder.dao.getReportUsers(reportId);
		for (UserData data : reportUsers) {
			users.add(RoleHolder.dao.getProjectUser(data.userId, projectId));
		}
		return users;
	}
	
	@Override
	public void setupViews(View view) {
		super.setupViews(view);
		usersLabel.setText(getResources().getString(R.string.reportuser));
	}
	
	@Override
	public void bindProject(String text) {
		shareViewModel.search(text, projectId);
	}

}
