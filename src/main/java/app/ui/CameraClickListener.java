/*
 * Handles taps on the camera screen's buttons and picks the action by the kind fixed at
 * construction. Kind 0 asks the activity's camera for one picture, and the result arrives later in
 * the activity's picture callback.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import com.soldevan.dalnolia.app.CameraCaptureActivity;

public final class CameraClickListener implements View.OnClickListener {
    public final CameraCaptureActivity activity;
    public final int kind;

    public CameraClickListener(CameraCaptureActivity cameraCaptureActivity, int i) {
        this.kind = i;
        this.activity = cameraCaptureActivity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        CameraCaptureActivity activity = this.activity;

        switch (kind) {
            case 0: {
                // capturing blocks a second takePicture while one is pending. Kinds other than 0
                // close the activity with RESULT_CANCELED.
                if (!activity.capturing) {
                    activity.capturing = true;
                    // Shutter and raw callbacks are null, so only the JPEG bytes reach
                    // pictureCallback, and they arrive after this call returns.
                    activity.camera.takePicture(null, null, activity.pictureCallback);
                }
            }
            break;
            default: {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
            break;
        }

    }
}
