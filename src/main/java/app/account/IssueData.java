package app.account;

/**
 * One row of the issue_comment table (columns in table order), plus the commenter's display name
 * for showing the comment in a list.
 */
public class IssueData {
    public String pkId;
    public String comment;
    public String dateTime;
    public String issuePkId;
    public String commenterPkId;
    public double commentSize;
    public String createDateTime;
    public String updateDateTime;
    public String status;
    /** True while the row has local changes not yet sent to the server. */
    public boolean isDirty;
    /** Display name of the commenter; not a table column. */
    public String author;

    public IssueData() {
    }
}
