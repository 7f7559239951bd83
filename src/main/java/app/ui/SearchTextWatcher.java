/*
 * Watches the issue list search field. On each text change it stores the text in searchText and
 * reloads the issues using the fragment's project, report, owner and filter values. Action 0 keeps
 * the fragment's sortColumn, while any other action sorts by create_date_time and also prints the
 * text to standard output. The before-change and after-change callbacks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchTextWatcher implements TextWatcher {
    public final int action;
    public final IssueListFragment fragment;

    public SearchTextWatcher(IssueListFragment issueListFragment, int action) {
        this.action = action;
        this.fragment = issueListFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int action = this.action;
        IssueListFragment issueListFragment = this.fragment;
        switch (action) {
            case 0:
                // Every keystroke triggers a full reload with the whole current text. A cleared
                // field passes the empty string.
                String text = charSequence.toString();
                issueListFragment.searchText = text;
                issueListFragment.loadIssues(issueListFragment.projectId, issueListFragment.reportId, issueListFragment.ownerId, issueListFragment.sortColumn, issueListFragment.filterParams, text);
                return;
            default:
                System.out.println(charSequence);
                String searchQuery = charSequence.toString();
                issueListFragment.searchText = searchQuery;
                // This branch ignores sortColumn and always sorts by create_date_time.
                issueListFragment.loadIssues(issueListFragment.projectId, issueListFragment.reportId, issueListFragment.ownerId, "create_date_time", issueListFragment.filterParams, searchQuery);
                return;
        }
    }
}
