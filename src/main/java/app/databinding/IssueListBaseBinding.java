/*
 * Holds the four views of an issue list layout, its list, empty-state container, title and
 * view-all text, and exposes each again under a second name that refers to the same view object;
 * no fields are observed.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class IssueListBaseBinding extends ViewDataBinding {
  /** Same view as issueList. */
  public final RecyclerView issuesList;
  /** Same view as createIssue. */
  public final LinearLayoutCompat issuesEmptyView;
  /** Same view as viewAllIssue. */
  public final TextView addIssueButton;
  /** Same view as issueTitle. */
  public final TextView issuesCountText;

  public final LinearLayoutCompat createIssue;

  public final RecyclerView issueList;

  public final TextView issueTitle;

  public final TextView viewAllIssue;

  public IssueListBaseBinding(
      Object _bindingComponent,
      View _root,
      LinearLayoutCompat createIssue,
      RecyclerView issueList,
      TextView issueTitle,
      TextView viewAllIssue
  ) {
    // Zero observed-field slots, since this layout binds no observable values.
    super(_bindingComponent, _root, 0);
    this.createIssue = createIssue;
    this.issueList = issueList;
    this.issueTitle = issueTitle;
    this.viewAllIssue = viewAllIssue;
    // The aliases copy the fields assigned above and must stay after them, as a final field cannot
    // be read before it is assigned.
    this.issuesList = this.issueList;
    this.issuesEmptyView = this.createIssue;
    this.addIssueButton = this.viewAllIssue;
    this.issuesCountText = this.issueTitle;
  }
}
