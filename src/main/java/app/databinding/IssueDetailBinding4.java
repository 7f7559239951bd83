package app.databinding;

import android.view.View;
import android.widget.TextView;

import app.model.IssueData;

/**
 * mIssue is assigned by the subclass's k. Constructor order is comment, author, date, not field
 * order.
 */
public abstract class IssueDetailBinding4 extends androidx.databinding.m_2 {

    public final TextView authorView;

    public final TextView commentView;
    public final TextView dateView;

    public IssueData mIssue;

    public IssueDetailBinding4(Object _bindingComponent, View _root,
                               TextView commentView, TextView authorView, TextView dateView) {
        super(0, _root, _bindingComponent);
        this.commentView = commentView;
        this.authorView = authorView;
        this.dateView = dateView;
    }
}
