/*
 * Group picker for reassigning an issue. It lists only the issue creator's groups plus the
 * project's Admins and Ungrouped groups. Group selection is off, and because the base onCreate
 * checks for this class, no Dalnolia user or device contact sections are added. Issue group mode
 * is forced on here.
 */
package com.soldevan.dalnolia.app;

import android.database.Cursor;

import app.database.ProjectGroupSchema;

import java.util.ArrayList;

public class SelectGroupForIssueReassignActivity extends SelectGroupActivity{

    @Override
    public final ArrayList loadProjectGroups() {
        // The project id is read again from the same extra the base class uses, so the query runs
        // with the same project as the rest of the screen.
        String projectId = getIntent().getStringExtra("PROJECT_ID_INTENT_EXTRA");
        String issueCreatorId = getIntent().getStringExtra("USER_ID_INTENT_EXTRA");
        if(ProjectGroupSchema.instance==null) ProjectGroupSchema.instance = new ProjectGroupSchema();
        ProjectGroupSchema schema = ProjectGroupSchema.instance;
        ArrayList groups = new ArrayList();
        // Groups of the user plus the Admins and Ungrouped groups of the project.
        Cursor cursor = schema.rawQuery("select project_group.name,project_group.pk_id from project_group,project_group_user where project_group.pk_id = project_group_user.project_group_pk_id and user_pk_id = ? and project_group.project_pk_id = ? UNION select name,pk_id from project_group where project_pk_id = ? and project_group.name = 'Admins'  UNION select name,pk_id from project_group where project_pk_id = ? and project_group.name = 'Ungrouped' ",
                new String[]{issueCreatorId, projectId, projectId, projectId});
        // The index follows the order of the UNION result rows and is passed as the section
        // position.
        int index = 0;
        while (cursor.moveToNext()) {
            String groupId = cursor.getString(cursor.getColumnIndex("pk_id"));
            String groupName = cursor.getString(cursor.getColumnIndex("name"));
            schema.addGroupSection(groupId, groupName, index, schema.getGroupMembers(groupId, groupName), groups);
            index++;
        }
        cursor.close();
        return groups;
    }

    /**
     * Only single users can be picked here, never a whole group.
     */
    @Override
    public final boolean isGroupSelectionAllowed() {
        return false;
    }

    @Override
    public final boolean isIssueGroupMode() {
        return true;
    }
}
