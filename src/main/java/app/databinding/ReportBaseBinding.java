package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.m_2;

/**
 * Views of the report screen, held as final fields that are set once in the constructor and never
 * reassigned.
 */
public abstract class ReportBaseBinding extends m_2 {

  public final Button btnActionDelete;

  public final Button btnActionEdit;

  public final Button btnActionView;

  public final Button cancelButton;

  public final EditText edtReportName;

  public final EditText edtReportType;

  public final ImageView imgAddReport;

  public final ImageView imgReportPhoto;

  public final LinearLayout lnConfirmationContents;

  public final LinearLayout lnReportName;

  public final LinearLayout lnReportType;

  public final RelativeLayout rlSelectProject;

  public final TextView txtProjectName;

  /**
   * Arguments are positional and do not follow field order. The four buttons come first as delete,
   * edit, view, cancel, so a subclass must pass its views in exactly this sequence.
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
    super(0, _root, _bindingComponent);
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
  }
}
