package database;

import app.database.DatabaseAccess;
import app.database.IssueTable;

/**
 * Shared access to the issue table for checks that query it directly.
 */
public final class IssueAccessor {
    public static final IssueAccessor instance = new IssueAccessor();

    public final DatabaseAccess table = IssueTable.getInstance();

    private IssueAccessor() {
    }
}
