/*
 * Holds the views of a report editing layout as public final fields: a project selector, report
 * name and type inputs, photo images, and a confirmation panel with view, edit, delete and cancel
 * buttons. Every view except cancelButton is also reachable through one or more alias fields that
 * refer to the same object, so code written against either name works on the same widget. No
 * observable fields are observed.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ReportBaseBinding extends ViewDataBinding {
  /** Same view as lnConfirmationContents. */
  public final LinearLayout slidePanel;
  /** Same view as lnConfirmationContents. */
  public final LinearLayout slidingPanel;
  /** Same view as imgAddReport. */
  public final ImageView addReportImage;
  /** Same view as lnConfirmationContents. */
  public final LinearLayout confirmationContainer;
  /** Same view as btnActionDelete. */
  public final Button deleteButton;
  /** Same view as btnActionEdit. */
  public final Button editButton;
  /** Same view as btnActionView. */
  public final Button viewButton;
  /** Same view as txtProjectName. */
  public final TextView projectNameText;
  /** Same view as rlSelectProject. */
  public final RelativeLayout projectSelectLayout;
  /** Same view as lnReportName. */
  public final LinearLayout reportNameContainer;
  /** Same view as edtReportName. */
  public final EditText reportNameEdit;
  /** Same view as imgReportPhoto. */
  public final ImageView reportPhotoImage;
  /** Same view as imgReportPhoto. */
  public final ImageView photoImage;
  /** Same view as lnReportType. */
  public final LinearLayout reportTypeContainer;
  /** Same view as edtReportType. */
  public final EditText reportTypeEdit;

  public final Button btnActionDelete;

  public final Button btnActionEdit;

  public final Button btnActionView;

  /**
   * The only view with no alias field.
   */
  public final Button cancelButton;

  public final EditText edtReportName;

  public final EditText edtReportType;

  public final ImageView imgAddReport;

  /**
   * reportPhotoImage and photoImage are both aliases of this view.
   */
  public final ImageView imgReportPhoto;

  /**
   * Three aliases, slidePanel, slidingPanel and confirmationContainer, point at this one panel, so
   * showing or hiding it through any of them changes the same view.
   */
  public final LinearLayout lnConfirmationContents;

  public final LinearLayout lnReportName;

  public final LinearLayout lnReportType;

  public final RelativeLayout rlSelectProject;

  public final TextView txtProjectName;

  /**
   * Parameters are in alphabetical order of field name; callers must pass views in that order,
   * since swapping two views of the same type would still compile and bind the wrong widget.
   */
  public ReportBaseBinding(
      Object _bindingComponent,
      View _root,
      Button btnActionDelete,
      Button btnActionEdit,
      Button btnActionView,
      Button cancelButton,
      EditText edtReportName,
      EditText edtReportType,
      ImageView imgAddReport,
      ImageView imgReportPhoto,
      LinearLayout lnConfirmationContents,
      LinearLayout lnReportName,
      LinearLayout lnReportType,
      RelativeLayout rlSelectProject,
      TextView txtProjectName
  ) {
    super(_bindingComponent, _root, 0);
    this.btnActionDelete = btnActionDelete;
    this.btnActionEdit = btnActionEdit;
    this.btnActionView = btnActionView;
    this.cancelButton = cancelButton;
    this.edtReportName = edtReportName;
    this.edtReportType = edtReportType;
    this.imgAddReport = imgAddReport;
    this.imgReportPhoto = imgReportPhoto;
    this.lnConfirmationContents = lnConfirmationContents;
    this.lnReportName = lnReportName;
    this.lnReportType = lnReportType;
    this.rlSelectProject = rlSelectProject;
    this.txtProjectName = txtProjectName;
    // The alias assignments read the fields set above, so they must stay after them; a final field
    // cannot be read before it is assigned.
    this.addReportImage = this.imgAddReport;
    this.confirmationContainer = this.lnConfirmationContents;
    this.deleteButton = this.btnActionDelete;
    this.editButton = this.btnActionEdit;
    this.viewButton = this.btnActionView;
    this.projectNameText = this.txtProjectName;
    this.projectSelectLayout = this.rlSelectProject;
    this.reportNameContainer = this.lnReportName;
    this.reportNameEdit = this.edtReportName;
    this.reportPhotoImage = this.imgReportPhoto;
    this.photoImage = this.imgReportPhoto;
    this.reportTypeContainer = this.lnReportType;
    this.reportTypeEdit = this.edtReportType;
    this.slidePanel = this.lnConfirmationContents;
    this.slidingPanel = this.lnConfirmationContents;
  }
}
