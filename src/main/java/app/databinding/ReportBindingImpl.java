/*
 * Binds the report layout by resolving views only: mapBindings fills nineteen slots from the root
 * and these ids, thirteen of them reach the base class, and executeBindings() just clears the
 * dirty flag, so nothing is ever written into the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class ReportBindingImpl extends ReportBaseBinding  {

  public long dirtyFlags = -1L;

  public static final SparseIntArray viewIds = new SparseIntArray();
  static {
      // Each id's number is its slot in the array that mapBindings returns; slot 0 is the root
      // RelativeLayout.
      viewIds.put(R.id.scrlView, 1);
      viewIds.put(R.id.lnContainer, 2);
      viewIds.put(R.id.rlSelectProject, 3);
      viewIds.put(R.id.tv_project_name_label, 4);
      viewIds.put(R.id.txtProjectName, 5);
      viewIds.put(R.id.projectRightArrow, 6);
      viewIds.put(R.id.lnReportName, 7);
      viewIds.put(R.id.edtReportName, 8);
      viewIds.put(R.id.lnReportType, 9);
      viewIds.put(R.id.edtReportType, 10);
      viewIds.put(R.id.lnReportPhoto, 11);
      viewIds.put(R.id.imgReportPhoto, 12);
      viewIds.put(R.id.imgAddReport, 13);
      viewIds.put(R.id.lnConfirmationContents, 14);
      viewIds.put(R.id.btnActionView, 15);
      viewIds.put(R.id.btnActionEdit, 16);
      viewIds.put(R.id.btnActionDelete, 17);
      viewIds.put(R.id.cancelButton, 18);
  }

  public ReportBindingImpl(android.view.View root) {
    this(root, mapBindings(null, root, 19, null, viewIds));
  }

  // Receives the views looked up once from the root layout
  private ReportBindingImpl(View root, Object[] bindings) {
    // Slots are passed in the base constructor's order: 17, 16, 15 and 18 for the delete, edit,
    // view and cancel buttons, 8 and 10 for the name and type edits, 13 and 12 for the add and
    // photo images, 14, 7 and 9 for the confirmation, name and type containers, then 3 and 5 for
    // the project selector and project name.
    super(null, root, (Button) bindings[17], (Button) bindings[16], (Button) bindings[15], (Button) bindings[18],
        (EditText) bindings[8], (EditText) bindings[10], (ImageView) bindings[13], (ImageView) bindings[12],
        (LinearLayout) bindings[14], (LinearLayout) bindings[7], (LinearLayout) bindings[9],
        (RelativeLayout) bindings[3], (TextView) bindings[5]);
    ((RelativeLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
        // Setting 1 makes hasPendingBindings() report pending work until executeBindings() clears it.
        dirtyFlags = 1L;
    }
    requestRebind();
  }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so field changes are ignored.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Reports every variable id as handled without storing it.
        return true;
    }
    @Override
    public final void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }
}
