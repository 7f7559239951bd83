/*
 * Handles two buttons of an AddReportInfoFragment, picked by the int given at construction.
 * Variant 0 opens the photo action sheet for a result and plays a slide-up transition. Any other
 * variant works on mediaId. When none is held, it starts image editing after the camera permission
 * check. When one is held, it toggles the sliding panel.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.permissions.PermissionRequester;
import app.util.AppUtils;
import com.soldevan.dalnolia.app.EditImageActivity;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.actionsheets.PhotosActionSheet;

public final class PhotoButtonClickListener implements View.OnClickListener {
    public final int variant;
    public final AddReportInfoFragment owner;

    public PhotoButtonClickListener(AddReportInfoFragment addReportInfoFragment, int i2) {
        this.variant = i2;
        this.owner = addReportInfoFragment;
    }

    @Override
    public final void onClick(View it) {
        String[] strArr;
        switch (variant) {
            case 0:
                AddReportInfoFragment owner = this.owner;
                // Both this sheet and EditImageActivity return under editImageRequestCode, so the
                // fragment receives them on one code.
                owner.startActivityForResult(new Intent(owner.requireActivity(), PhotosActionSheet.class), owner.editImageRequestCode);
                owner.requireActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                return;
            default:
                String str = this.owner.mediaId;
                // A null or empty mediaId means no image is attached yet.
                if (str == null || str.isEmpty()) {
                    FragmentActivity activity = this.owner.requireActivity();
                    strArr = AddReportInfoFragment.REQUIRED_PERMISSIONS;
                    if (AppUtils.hasPermissions(activity, strArr)) {
                        this.owner.startActivityForResult(new Intent(this.owner.requireActivity(), EditImageActivity.class), this.owner.editImageRequestCode);
                    } else if (AppUtils.shouldShowRationale(this.owner.requireActivity(), strArr)) {
                        // The dialog's positive and negative buttons use
                        // PermissionDialogClickListener variants 1 and 0 on the same fragment.
                        new AlertDialog.Builder(this.owner.requireActivity()).setTitle(R.string.title_camera_permission).setMessage(R.string.text_camera_permission).setPositiveButton(R.string.ok, new PermissionDialogClickListener(this.owner, 1)).setNegativeButton(R.string.cancel, new PermissionDialogClickListener(this.owner, 0)).create().show();
                    } else {
                        // Without a rationale to show, the permissions are requested directly
                        // under request code 99.
                        PermissionRequester.request(99, this.owner.requireActivity(), strArr);
                    }
                } else if (!this.owner.panelVisible) {
                    // The panel is made visible first, then slides from
                    // slideDistance to 0 over 500 ms.
                    this.owner.binding.slidingPanel.setVisibility(View.VISIBLE);
                    this.owner.panelVisible = true;
                    ObjectAnimator slideAnim = ObjectAnimator.ofFloat(this.owner.binding.slidingPanel, "translationY", this.owner.slideDistance, 0.0f);
                    slideAnim.setDuration(500L);
                    slideAnim.start();
                } else {
                    // When the panel is already visible, the same button hides it through the
                    // fragment's hidePanel.
                    this.owner.hidePanel();
                }
                return;
        }
    }
}
