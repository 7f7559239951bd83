/*
 * Limits the share users list to one project. readUsersFromArguments stores PROJECT_ID and loads
 * that project's users, and bindProject searches with the stored id.
 */
package app.ui;

import android.os.Bundle;

import java.util.ArrayList;

import app.issue.IssueUtils;

public class ProjectUsersFragment extends ShareUsersFragment {

    @Override
    public final void bindProject(String str) {
        this.shareViewModel.search(str, this.projectId);
    }

    @Override
    public final ArrayList readUsersFromArguments(Bundle bundle) {
        this.projectId = bundle.getString("PROJECT_ID");
        return IssueUtils.getUsers(this.projectId);
    }
}
