/*
 * Follows device rotation through OrientationEventListener and stores a coarse orientation code, 1
 * to 4, in the capture activity's public deviceOrientation field.
 */
package app.ui;

import android.content.Context;
import android.view.OrientationEventListener;

import com.soldevan.dalnolia.app.CameraCaptureActivity;

public final class CameraOrientationListener extends OrientationEventListener {

    public final CameraCaptureActivity activity;

    @Override
    public final void onOrientationChanged(final int value) {

        int i = CameraCaptureActivity.REQUEST_CODE;
        final CameraCaptureActivity activity = this.activity;
        // Angles from 45 up to 315 split into three 90-degree bands: 270 gives 3, 180 gives 2 and
        // 90 gives 4. Anything else gives 1, including 0, 350 and the -1 reported when the device
        // lies flat.
        if (value < 315 && value >= 45) {
            if (value < 315 && value >= 225) {
                activity.deviceOrientation = 3;
            } else if (value < 225 && value >= 135) {
                activity.deviceOrientation = 2;
            } else {
                activity.deviceOrientation = 4;
            }
        } else {
            activity.deviceOrientation = 1;

        }
    }

    public CameraOrientationListener(CameraCaptureActivity cameraCaptureActivity,
                                     Context context) {
        super(context, 3);
        this.activity = cameraCaptureActivity;
    }
}
