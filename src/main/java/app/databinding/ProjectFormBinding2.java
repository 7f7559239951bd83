/*
 * Base binding for a project form, holding twenty views: four buttons, four text fields for name,
 * number, address and client, two photo images, eight LinearLayout rows and two TextViews for
 * owner and creation date. A subclass finds the views and passes them to the constructor, which
 * stores each in a final field; it binds no values and observes nothing.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProjectFormBinding2 extends ViewDataBinding {

  @NonNull
  public final Button btnActionDelete;

  @NonNull
  public final Button btnActionEdit;

  @NonNull
  public final Button btnActionView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final EditText edtClientName;

  @NonNull
  public final EditText edtProjectAddress;

  @NonNull
  public final EditText edtProjectName;

  @NonNull
  public final EditText edtProjectNumber;

  @NonNull
  public final ImageView imgAddProjectPhoto;

  @NonNull
  public final ImageView imgProjectPhoto;

  @NonNull
  public final LinearLayout lnClient;

  @NonNull
  public final LinearLayout lnConfirmation;

  @NonNull
  public final LinearLayout lnDate;

  @NonNull
  public final LinearLayout lnOwner;

  @NonNull
  public final LinearLayout lnPhoto;

  @NonNull
  public final LinearLayout lnProjectAddress;

  @NonNull
  public final LinearLayout lnProjectName;

  @NonNull
  public final LinearLayout lnProjectNumber;

  @NonNull
  public final TextView txtCreationDate;

  @NonNull
  public final TextView txtOwnerName;

  /**
   * Views must come in exactly this order. Many parameters share a type, such as the four Buttons
   * and eight LinearLayouts, so a swapped pair still compiles but puts the wrong view in a field.
   */
  public ProjectFormBinding2(Object _bindingComponent, View _root,
      Button btnActionDelete, Button btnActionEdit, Button btnActionView, Button btnCancel,
      EditText edtClientName, EditText edtProjectAddress, EditText edtProjectName,
      EditText edtProjectNumber, ImageView imgAddProjectPhoto, ImageView imgProjectPhoto,
      LinearLayout lnClient, LinearLayout lnConfirmation, LinearLayout lnDate, LinearLayout lnOwner,
      LinearLayout lnPhoto, LinearLayout lnProjectAddress, LinearLayout lnProjectName,
      LinearLayout lnProjectNumber, TextView txtCreationDate, TextView txtOwnerName) {
    // Zero local fields: no object is registered for change tracking.
    super(_bindingComponent, _root, 0);
    this.btnActionDelete = btnActionDelete;
    this.btnActionEdit = btnActionEdit;
    this.btnActionView = btnActionView;
    this.btnCancel = btnCancel;
    this.edtClientName = edtClientName;
    this.edtProjectAddress = edtProjectAddress;
    this.edtProjectName = edtProjectName;
    this.edtProjectNumber = edtProjectNumber;
    this.imgAddProjectPhoto = imgAddProjectPhoto;
    this.imgProjectPhoto = imgProjectPhoto;
    this.lnClient = lnClient;
    this.lnConfirmation = lnConfirmation;
    this.lnDate = lnDate;
    this.lnOwner = lnOwner;
    this.lnPhoto = lnPhoto;
    this.lnProjectAddress = lnProjectAddress;
    this.lnProjectName = lnProjectName;
    this.lnProjectNumber = lnProjectNumber;
    this.txtCreationDate = txtCreationDate;
    this.txtOwnerName = txtOwnerName;
  }
}
