/*
 * Routes taps on the photo drawing screen's buttons to that activity, choosing the action by a
 * kind fixed at construction.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soldevan.dalnolia.app.PhotoDrawingActivity;

/**
 * Kind 0 opens the camera. Any other kind closes the activity with RESULT_OK and an empty
 * intent.
 */
public final class PhotoDrawingClickListener implements View.OnClickListener {
    public final PhotoDrawingActivity activity;
    public final int kind;

    public PhotoDrawingClickListener(PhotoDrawingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        PhotoDrawingActivity photoDrawingActivity = this.activity;

        switch (kind) {
            case 0: {
                int i = PhotoDrawingActivity.TAKE_PHOTO_ACTION;
                photoDrawingActivity.launchCamera();
            } break;
            default: {
                // The empty intent gives the caller RESULT_OK with no extras to read, and then
                // finish closes the drawing screen.
                photoDrawingActivity.setResult(Activity.RESULT_OK, new Intent());
                photoDrawingActivity.finish();
            } break;
        }

    }
}
