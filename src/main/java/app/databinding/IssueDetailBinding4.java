/*
 * Abstract base holding the comment, author and date text views of a comment row and the IssueData
 * shown in them, with 0 observed local fields.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import app.account.IssueData;

public abstract class IssueDetailBinding4 extends androidx.databinding.ViewDataBinding {

    public final TextView authorView;

    public final TextView commentView;
    public final TextView dateView;

    /**
     * Set by IssueCommentItemBinding.setVariable; null until then.
     */
    public IssueData mIssue;

    public IssueDetailBinding4(Object _bindingComponent, View _root,
                               TextView commentView, TextView authorView, TextView dateView) {
        super(_bindingComponent, _root, 0);
        this.commentView = commentView;
        this.authorView = authorView;
        this.dateView = dateView;
    }
}
