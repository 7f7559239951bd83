/*
 * Abstract base holding the report type, creation date, revision date and author text views of an
 * issue's metadata block, with createdDate as a second name for the creation-date view. It
 * reserves no local field ids.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IssueMetaBaseBinding extends ViewDataBinding {
   /** Same view as creationDate. */
   public final TextView createdDate;
   public final TextView createdBy;
   public final TextView creationDate;
   public final TextView reportType;
   public final TextView revisionDate;

   public IssueMetaBaseBinding(Object bindingComponent, View view, TextView createdBy, TextView creationDate, TextView reportType, TextView revisionDate) {
      super(bindingComponent, view, 0);
      this.createdBy = createdBy;
      this.creationDate = creationDate;
      this.reportType = reportType;
      this.revisionDate = revisionDate;
      this.createdDate = this.creationDate;
   }
}
