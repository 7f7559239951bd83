package ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.PackageManager;
import android.os.Build;

import com.soldevan.dalnolia.app.ImageViewActivity;

import app.permissions.PermissionRequester;

/**
 * When the option panel has slid away, shares the image shown. Writing the shared file to the
 * public Downloads folder needs the storage permission before Android 10; without it the
 * permission is requested first (request code 1, the activity shares once it is granted).
 */
public final class ShareAnimatorListener extends AnimatorListenerAdapter {
    public final ImageViewActivity activity;

    public ShareAnimatorListener(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && PermissionRequester.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionRequester.request(1, activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            return;
        }
        activity.shareImage();
    }
}
