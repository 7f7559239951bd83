/*
 * Abstract base for the scrolling issue-content layout. It keeps the text views, comments list,
 * scroll container and drawing preview that a subclass passes in, and exposes many of them a
 * second time under alias fields such as titleText and statusText, which point at the same view
 * objects. Two views, comment_count and due_date_text, are looked up directly from the root view
 * instead of being passed in. Subclasses implement setIssue for the issue field.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.android.data.Issue;

public abstract class IssueContentBaseBinding extends ViewDataBinding {
    /** The view with id comment_count. */
    public final android.widget.TextView commentCount;
   public final TextView commentText;
   public final RecyclerView commentsList;
   public final TextView componentName;
   public final TextView componentVersion;
   public final DrawingPreviewBinding componentView;
   public final TextView countText;
   public final TextView dateCreated;
   public final TextView dateRevised;
   public final TextView dateText;
   public final TextView editText;
   public final TextView editedBy;
   /**
    * Set through the abstract setIssue. IssueDetailBinding5 calls it from its executeBindings().
    */
   public Issue issue;
   public final NestedScrollView nestedScroll;
   public final TextView projectName;
   public final TextView status;

   public IssueContentBaseBinding(Object bindingComponent, View view, TextView componentName, TextView componentVersion, TextView projectName, DrawingPreviewBinding componentView, TextView dateCreated, TextView dateRevised, TextView status, TextView editedBy, RecyclerView commentsList, NestedScrollView nestedScroll, TextView commentText, TextView editText, TextView dateText, TextView countText) {
      // Reserves one local field id for observable tracking in subclasses.
      super(bindingComponent, view, 1);
      // findViewById searches the whole inflated tree. If no view has this id, the field holds
      // null.
      this.commentCount = view.findViewById(com.soldevan.dalnolia.app.R.id.comment_count);
      this.componentName = componentName;
      this.componentVersion = componentVersion;
      this.projectName = projectName;
      this.componentView = componentView;
      this.dateCreated = dateCreated;
      this.dateRevised = dateRevised;
      this.status = status;
      this.editedBy = editedBy;
      this.commentsList = commentsList;
      this.nestedScroll = nestedScroll;
      this.commentText = commentText;
      this.editText = editText;
      this.dateText = dateText;
      this.countText = countText;
      // Each alias gets the same object as a constructor parameter. For example, titleText and
      // componentName refer to one TextView, so a change through either name shows on screen.
      // relatedComponent and drawingLayout both hold componentView.
      this.titleText = componentName;
      this.statusText = status;
      this.relatedComponent = componentView;
      this.drawingLayout = componentView;
      this.createdText = dateCreated;
      this.revisedText = dateRevised;
      this.detailText = projectName;
      this.ownerText = editedBy;
      this.scrollView = nestedScroll;
      this.linksText = editText;
      this.commentsLabel = dateText;
      this.primaryActionView = commentText;
      this.secondaryActionView = countText;
      // Like commentCount, this is resolved by id from the root view and is null when the tree has
      // no due_date_text.
      this.dueDateText = view.findViewById(com.soldevan.dalnolia.app.R.id.due_date_text);
   }

   /** The same views under the names IssueDetailBinding and the details screen use. */
   public final TextView titleText;
   public final TextView statusText;
   public final DrawingPreviewBinding relatedComponent;
   public final DrawingPreviewBinding drawingLayout;
   public final TextView createdText;
   public final TextView revisedText;
   public final TextView detailText;
   public final TextView ownerText;
   public final NestedScrollView scrollView;
   public final TextView linksText;
   /** "Add comment" or "View all comments"; a tap opens the comments. */
   public final TextView commentsLabel;
   /** Open the description sheet and the full-info sheet. */
   public final TextView primaryActionView;
   public final TextView secondaryActionView;
   /** The view with id due_date_text: the deadline. */
   public final TextView dueDateText;

   public abstract void setIssue(Issue issue);
}
