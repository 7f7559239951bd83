package database;

import app.database.ProjectReportIssueUserSchema;

/** Access point to the user's roles on projects, reports and issues. */
public abstract class StatusDaoHolder {
    public static final ProjectReportIssueUserSchema instance = ProjectReportIssueUserSchema.getInstance();
}
