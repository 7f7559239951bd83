/*
 * Holds the views of a detail screen. A subclass passes in a title, back and edit images, a list
 * layout, five row layouts, four images and four value texts, and five more texts are found by id
 * on the root. No fields are observed, so the class only gives code direct access to these views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ProjectDetailBinding extends ViewDataBinding {
    /** The view with id txtAssignedTo. */
    public final android.widget.TextView txtAssignedTo;
    /** The view with id txtDueDate. */
    public final android.widget.TextView txtDueDate;
    /** The view with id txtProject. */
    public final android.widget.TextView txtProject;
    /** The view with id txtSubmittedBy. */
    public final android.widget.TextView txtSubmittedBy;
    /** The view with id txtTemplate. */
    public final android.widget.TextView txtTemplate;
  public final ImageView imageBack;

  public final LinearLayout listLayout;

  public final ImageView imageEdit;

  public final RelativeLayout nameLayout;

  public final RelativeLayout idLayout;

  public final RelativeLayout creationLayout;

  public final RelativeLayout revisionLayout;

  public final RelativeLayout reportLayout;

  public final ImageView imageOne;

  public final ImageView imageTwo;

  public final ImageView imageThree;

  public final TextView titleText;

  public final ImageView imageFour;

  public final TextView nameText;

  public final TextView idText;

  public final TextView creationText;

  public final TextView revisionText;

  /**
   * The eighteen view parameters are positional; two views of the same type passed in swapped
   * order still compile but bind the wrong views.
   */
  public ProjectDetailBinding(Object _bindingComponent, View _root,
      ImageView imageBack, LinearLayout listLayout, ImageView imageEdit, RelativeLayout nameLayout,
      RelativeLayout idLayout, RelativeLayout creationLayout, RelativeLayout revisionLayout,
      RelativeLayout reportLayout, ImageView imageOne, ImageView imageTwo, ImageView imageThree,
      TextView titleText, ImageView imageFour, TextView nameText, TextView idText,
      TextView creationText, TextView revisionText) {
    // The 0 means no local fields are observed.
    super(_bindingComponent, _root, 0);
    // These five are looked up here instead of passed in; each is null when the root has no view
    // with that id, so callers must check for null before use.
    this.txtAssignedTo = _root.findViewById(com.soldevan.dalnolia.app.R.id.txtAssignedTo);
    this.txtDueDate = _root.findViewById(com.soldevan.dalnolia.app.R.id.txtDueDate);
    this.txtProject = _root.findViewById(com.soldevan.dalnolia.app.R.id.txtProject);
    this.txtSubmittedBy = _root.findViewById(com.soldevan.dalnolia.app.R.id.txtSubmittedBy);
    this.txtTemplate = _root.findViewById(com.soldevan.dalnolia.app.R.id.txtTemplate);
    // The remaining fields come straight from the constructor arguments, one for one.
    this.imageBack = imageBack;
    this.listLayout = listLayout;
    this.imageEdit = imageEdit;
    this.nameLayout = nameLayout;
    this.idLayout = idLayout;
    this.creationLayout = creationLayout;
    this.revisionLayout = revisionLayout;
    this.reportLayout = reportLayout;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.titleText = titleText;
    this.imageFour = imageFour;
    this.nameText = nameText;
    this.idText = idText;
    this.creationText = creationText;
    this.revisionText = revisionText;
  }
}
