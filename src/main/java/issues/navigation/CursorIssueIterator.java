/*
 * Steps through issues in the rows of a raw SQL query, loading each issue's details by its _id
 * column. current() reruns the query, closes any earlier cursor, and moves to the stored position.
 * next, previous, currentId and size all use that cursor, so current must run first. position is
 * kept in step with the cursor's own row, and close releases the cursor.
 */
package issues.navigation;

import android.database.Cursor;

import app.database.DatabaseHelper;
import app.issue.IssueHelper;

import com.dalnolia.android.data.Issue;

public final class CursorIssueIterator implements IssueIterator {
    public Cursor cursor;
    public final String query;
    public int position;

    public CursorIssueIterator( int position, String query) {
        this.position = position;
        this.query = query;
    }

    @Override
    public final Issue current() {
        if (this.cursor != null) this.cursor.close();
        this.cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(this.query, null);
        this.cursor.moveToPosition(this.position);
        Cursor cursor = this.cursor;
        return IssueHelper.loadIssueDetails(cursor.getString(cursor.getColumnIndex("_id")));
    }

    @Override
    public final String currentId() {
        Cursor cursor = this.cursor;
        return cursor.getString(cursor.getColumnIndex("_id"));
    }

    @Override
    public final void close() {
        Cursor cursor = this.cursor;
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public final Issue next() {
        // Example: with 5 rows and position 4, next returns null and both position and cursor stay
        // put.
        if (this.position + 1 >= this.cursor.getCount()) {
            return null;
        }
        this.position++;
        this.cursor.moveToNext();
        Cursor cursor = this.cursor;
        return IssueHelper.loadIssueDetails(cursor.getString(cursor.getColumnIndex("_id")));
    }

    @Override
    public final int position() {
        return this.position;
    }

    @Override
    public final Issue previous() {
        int previousPosition = this.position - 1;
        // At position 0, previous returns null without moving; otherwise position and cursor both
        // step back one row.
        if (previousPosition < 0) {
            return null;
        }
        this.position = previousPosition;
        this.cursor.moveToPrevious();
        Cursor cursor = this.cursor;
        return IssueHelper.loadIssueDetails(cursor.getString(cursor.getColumnIndex("_id")));
    }

    @Override
    public final int size() {
        return this.cursor.getCount();
    }
}
