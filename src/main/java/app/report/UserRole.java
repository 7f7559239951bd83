package app.report;

/**
 * A user and the role they hold, as assigned to a new report.
 */
public final class UserRole {
    public final String userPkId;
    public final int roleId;

    public UserRole(String userPkId, int roleId) {
        this.userPkId = userPkId;
        this.roleId = roleId;
    }
}
