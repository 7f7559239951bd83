/*
 * Handles the two sort options on the issue sort screen. Action 0 shows the azCheck mark and hides
 * idNumberCheck, and any other action does the reverse. So after a click exactly one of the two
 * marks is visible, and applySort runs only after the marks have been switched.
 */
package app.ui;

import android.view.View;

import com.soldevan.dalnolia.app.Issue_sort_Activity;

public final class IssueSortToggleListener implements View.OnClickListener {
    public final int action;
    public final Issue_sort_Activity activity;

    public IssueSortToggleListener(Issue_sort_Activity issue_sort_Activity, int action) {
        this.action = action;
        this.activity = issue_sort_Activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Issue_sort_Activity issue_sort_Activity = this.activity;
        switch (action) {
            case 0:
                issue_sort_Activity.azCheck.setVisibility(View.VISIBLE);
                issue_sort_Activity.idNumberCheck.setVisibility(View.INVISIBLE);
                issue_sort_Activity.applySort();
                return;
            default:
                issue_sort_Activity.idNumberCheck.setVisibility(View.VISIBLE);
                issue_sort_Activity.azCheck.setVisibility(View.INVISIBLE);
                issue_sort_Activity.applySort();
                return;
        }
    }
}
