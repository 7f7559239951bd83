package sheets;

import android.content.DialogInterface;

import com.dalnolia.android.actionsheets.PhotosActionSheet;

import app.permissions.PermissionRequester;

/**
 * Buttons of the dialog explaining why the camera permission is needed: kind 1 (OK) asks for the
 * permission (request code 99), kind 0 (Cancel) just closes the dialog.
 */
public final class CameraRationaleListener implements DialogInterface.OnClickListener {
    public final PhotosActionSheet sheet;
    public final int kind;

    public CameraRationaleListener(PhotosActionSheet sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            PermissionRequester.request(99, sheet, PhotosActionSheet.CAMERA_PERMISSIONS);
        } else {
            dialog.dismiss();
        }
    }
}
