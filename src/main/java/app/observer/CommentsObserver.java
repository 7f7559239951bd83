package app.observer;

import androidx.lifecycle.Observer;

import com.dalnolia.android.data.Issue;
import com.soldevan.dalnolia.app.IssueDetailsCommentsFragment;

/**
 * Keeps the comment thread on the issue the details screen shows: each issue it is given becomes
 * the fragment's issue, and its active comments are loaded again.
 */
public final class CommentsObserver implements Observer<Issue> {
    public final IssueDetailsCommentsFragment fragment;

    public CommentsObserver(IssueDetailsCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Issue issue) {
        if (issue == null) {
            return;
        }
        fragment.issue = issue;
        if (fragment.getView() != null) {
            fragment.loadComments();
        }
    }
}
