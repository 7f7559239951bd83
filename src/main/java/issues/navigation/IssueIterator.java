/*
 * Defines the contract for stepping through issues by position in both directions;
 * getCurrentIssuePkId simply returns currentId.
 */
package issues.navigation;

import com.dalnolia.android.data.Issue;

public interface IssueIterator {
    void close();

    Issue current();

    String currentId();

    Issue next();

    int position();

    Issue previous();

    int size();

    default String getCurrentIssuePkId() {
        return currentId();
    }
}
