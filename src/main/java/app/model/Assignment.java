package app.model;

import android.database.Cursor;

/**
 * One row of rel_project_report_issue_user: a user's role on a project, report or issue.
 */
public class Assignment {
    public String pkId;
    public String projectPkId;
    public String reportPkId;
    public String issuePkId;
    public String userPkId;
    /** role.pk_id of the user's role here. */
    public int roleId;
    /** Which level the row is about: project, report or issue. */
    public String group;
    public String assignedById;
    public String bySelfAssignedTo;
    public String createDateTime;
    public String updateDateTime;
    public String status = "active";
    public boolean dirty = true;
    public boolean favorite;

    public Assignment() {
    }

    /**
     * A new, active and not yet synced row.
     */
    public Assignment(String pkId, String projectPkId, String reportPkId, String issuePkId, String userPkId,
                      int roleId, String group, String assignedById, String createDateTime, String updateDateTime) {
        this.pkId = pkId;
        this.projectPkId = projectPkId;
        this.reportPkId = reportPkId;
        this.issuePkId = issuePkId;
        this.userPkId = userPkId;
        this.roleId = roleId;
        this.group = group;
        this.assignedById = assignedById;
        this.createDateTime = createDateTime;
        this.updateDateTime = updateDateTime;
    }

    /**
     * Reads the row the cursor is on; columns the query did not select keep their defaults.
     */
    public Assignment(Cursor cursor) {
        pkId = string(cursor, "pk_id");
        projectPkId = string(cursor, "project_pk_id");
        reportPkId = string(cursor, "report_pk_id");
        issuePkId = string(cursor, "issue_pk_id");
        userPkId = string(cursor, "user_pk_id");
        int role = cursor.getColumnIndex("role_pk_id");
        if (role >= 0 && !cursor.isNull(role)) {
            roleId = cursor.getInt(role);
        }
        group = string(cursor, "group");
        assignedById = string(cursor, "assigned_by_id");
        bySelfAssignedTo = string(cursor, "by_self_assigned_to");
        createDateTime = string(cursor, "create_date_time");
        updateDateTime = string(cursor, "update_date_time");
        int statusIndex = cursor.getColumnIndex("status");
        if (statusIndex >= 0) {
            status = cursor.getString(statusIndex);
        }
        int dirtyIndex = cursor.getColumnIndex("is_dirty");
        dirty = dirtyIndex >= 0 && cursor.getInt(dirtyIndex) != 0;
        int favoriteIndex = cursor.getColumnIndex("is_favorite");
        favorite = favoriteIndex >= 0 && cursor.getInt(favoriteIndex) != 0;
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }
}
