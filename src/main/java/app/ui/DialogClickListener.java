package app.ui;

import android.content.DialogInterface;

import app.permissions.PermissionRequester;

/**
 * Button listener for the camera permission dialogs of the project and report info fragments.
 * Action 0 does nothing beyond the dialog's own dismissal. Any other action requests the camera permissions with request code 99.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
  public final int action;
  public final androidx.fragment.app.Fragment owner;

  public DialogClickListener(androidx.fragment.app.Fragment addProjectInfoFragment, int action) {
    this.action = action;
    this.owner = addProjectInfoFragment;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    switch (this.action) {
      case 0:
        return;
      default:
        // The request goes through the fragment's host activity, so the result arrives at that
        // activity's request code 99.
        PermissionRequester.requestPermissions(99, this.owner.getActivity(), AddProjectInfoFragment.CAMERA_PERMISSIONS);
        return;
    }
  }
}
