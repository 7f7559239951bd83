package app.tasks;

import android.database.Cursor;

import com.soldevan.dalnolia.app.R;

import app.database.LocalDataAccessor;
import app.database.Singletons;
import app.ui.IssueListFragment;
import app.ui.list.IssueListAdapter;

import java.util.HashMap;

/**
 * Run on the UI thread when a row is tapped in edit mode. Kind 1 toggles the selection of the
 * issue at position in the issue list, with the same role rule the list uses to show a selector:
 * a role level on the issue's report below 3, or level 4 for an issue the user identified.
 */
public final class IssueSelectRunnable implements Runnable {
    public final int position;
    public final int kind;
    public final Object target;

    public IssueSelectRunnable(int position, int kind, Object target) {
        this.position = position;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
            default:
                toggleIssue((IssueListFragment) this.target, this.position);
        }
    }

    private static void toggleIssue(IssueListFragment fragment, int position) {
        Cursor cursor = fragment.issueCursor;
        IssueListAdapter adapter = fragment.issueAdapter;
        if (cursor == null || cursor.isClosed() || adapter == null || !cursor.moveToPosition(position)) {
            return;
        }
        String issueId = cursor.getString(cursor.getColumnIndex("pk_id"));
        String reportId = cursor.getString(cursor.getColumnIndex("report_pk_id"));
        String creatorId = cursor.getString(cursor.getColumnIndex("identifier_id"));
        LocalDataAccessor db = Singletons.localDataAccessor;
        int roleLevel = db.countAssignments(fragment.ownerId, reportId, "report");
        boolean allowedToManage = roleLevel < 3 || (roleLevel == 4 && creatorId != null && creatorId.equals(fragment.ownerId));
        if (!allowedToManage) {
            return;
        }
        boolean selected = !((Boolean) adapter.selectedList.get(position));
        adapter.selectedList.set(position, selected);
        // selectedIssueMap counts the selected issues per report, so its size tells how many
        // reports the selection spans.
        HashMap perReport = fragment.selectedIssueMap;
        Integer count = (Integer) perReport.get(reportId);
        if (selected) {
            fragment.selectedIssueIds.add(issueId);
            perReport.put(reportId, count == null ? 1 : count + 1);
        } else {
            fragment.selectedIssueIds.remove(issueId);
            if (count == null || count <= 1) {
                perReport.remove(reportId);
            } else {
                perReport.put(reportId, count - 1);
            }
        }
        fragment.selectedCount = fragment.selectedIssueIds.size();
        if (fragment.selectedCount == 0) {
            fragment.copyButton.setText(fragment.getString(R.string.copy));
            fragment.assignButton.setText(fragment.getString(R.string.assign));
            fragment.moveButton.setText(fragment.getString(R.string.move2));
            fragment.updateButton.setText(fragment.getString(R.string.update));
        } else {
            String suffix = " (" + fragment.selectedCount + ")";
            fragment.copyButton.setText(fragment.getString(R.string.copy) + suffix);
            fragment.assignButton.setText(fragment.getString(R.string.assign) + suffix);
            fragment.moveButton.setText(fragment.getString(R.string.move2) + suffix);
            fragment.updateButton.setText(fragment.getString(R.string.update) + suffix);
        }
        adapter.notifyDataSetChanged();
    }
}
