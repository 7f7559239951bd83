/*
 * Steps through an in-memory list of issue ids, loading details for the id at the current
 * position. No resources are held, so close does nothing. next and previous return null at the
 * ends without moving. current and currentId do not check bounds, so position must lie within the
 * list.
 */
package issues.navigation;

import app.issue.IssueHelper;

import com.dalnolia.android.data.Issue;

import java.util.ArrayList;
import java.util.List;

public final class ListIssueIterator implements IssueIterator {
    public int position;
    public final List<String> ids;

    public ListIssueIterator(int position, ArrayList arrayList) {
        this.position = position;
        this.ids = arrayList;
    }

    @Override
    public final Issue current() {
        return IssueHelper.loadIssueDetails(this.ids.get(this.position));
    }

    @Override
    public final String currentId() {
        return this.ids.get(this.position);
    }

    @Override
    public final void close() {
    }

    @Override
    public final Issue next() {
        int nextPosition = this.position + 1;
        // Example: with 3 ids at position 2, the next index 3 is out of range, so null comes back
        // and position stays 2.
        if (nextPosition >= this.ids.size()) {
            return null;
        }
        List<String> list = this.ids;
        this.position = nextPosition;
        return IssueHelper.loadIssueDetails(list.get(nextPosition));
    }

    @Override
    public final int position() {
        return this.position;
    }

    @Override
    public final Issue previous() {
        int previousPosition = this.position - 1;
        if (previousPosition < 0) {
            return null;
        }
        this.position = previousPosition;
        return IssueHelper.loadIssueDetails(this.ids.get(previousPosition));
    }

    @Override
    public final int size() {
        return this.ids.size();
    }
}
