package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.m_2;
import androidx.recyclerview.widget.RecyclerView;

public abstract class IssueListBaseBinding extends m_2 {

  public final LinearLayoutCompat createIssue;

  public final RecyclerView issueList;

  public final TextView issueTitle;

  public final TextView viewAllIssue;

  /**
   * Arguments run createIssue, issueList, issueTitle, viewAllIssue. IssueListBindingImpl supplies
   * bindings[4], [3], [1], [2] in that order.
   */
  public IssueListBaseBinding(
      Object _bindingComponent,
      View _root,
      LinearLayoutCompat createIssue,
      RecyclerView issueList,
      TextView issueTitle,
      TextView viewAllIssue
  ) {
    super(0, _root, _bindingComponent);
    this.createIssue = createIssue;
    this.issueList = issueList;
    this.issueTitle = issueTitle;
    this.viewAllIssue = viewAllIssue;
  }
}
