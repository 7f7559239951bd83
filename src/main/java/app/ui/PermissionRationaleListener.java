/*
 * Handles a dialog button on the report info screen. Mode 0 does nothing, and any other mode
 * requests the camera permissions with request code 99.
 */
package app.ui;

import android.content.DialogInterface;

import app.permissions.PermissionRequester;

public final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ReportInfoFragment fragment;

    public PermissionRationaleListener(ReportInfoFragment reportInfoFragment, int i) {
        this.mode = i;
        this.fragment = reportInfoFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                return;
            default:
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the button is pressed.
                PermissionRequester.request(99, this.fragment.requireActivity(), ReportInfoFragment.CAMERA_PERMISSIONS);
                return;
        }
    }
}
