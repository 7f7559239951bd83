/*
 * Supplies issue id lists, pending ids and an index map, all untyped.
 */
package issues.navigation;

import java.util.ArrayList;
import java.util.HashMap;

public interface IssueDataSource {
    ArrayList getIssueIds();

    ArrayList getPendingIds();

    HashMap getIndex();
}
