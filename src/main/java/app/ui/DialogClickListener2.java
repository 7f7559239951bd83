/*
 * Handles a button click on an image-taker dialog: kind 0 finishes the activity, and any other
 * kind asks again for the camera permissions under request code 99.
 */
package app.ui;

import android.content.DialogInterface;

import app.permissions.PermissionRequester;
import com.soldevan.dalnolia.app.ImageTakerActivity;

/** Dialog button handler for the image taker; {@code kind} selects the action. */
public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final ImageTakerActivity activity;

    public DialogClickListener2(ImageTakerActivity imageTakerActivity, int i2) {
        this.kind = i2;
        this.activity = imageTakerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int index = this.kind;
        ImageTakerActivity imageTakerActivity = this.activity;
        // The which argument is ignored, so the action depends only on the kind given at
        // construction.
        switch (index) {
            case 0:
                imageTakerActivity.finish();
                return;
            default:
                PermissionRequester.request(99, imageTakerActivity, ImageTakerActivity.CAMERA_PERMISSIONS);
                return;
        }
    }
}
