/*
 * Handles taps on a report screen's media controls, with mode choosing the action. Mode 0 opens
 * the photo action sheet. Any other mode acts on the owner's selectedMediaId: with no media
 * selected it checks camera permissions before image editing; with media selected it shows or
 * hides the owner's slide panel. All state it reads and changes lives on the owning
 * ReportInfoFragment.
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

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the action: 0 opens the photo sheet, and any other value runs the media and panel
     * branch.
     */
    public final int mode;
    public final ReportInfoFragment owner;

    public ActionClickListener(ReportInfoFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            // Switch arrows do not fall through, so every mode other than 0 takes the default
            // branch.
            case 0 -> {
                String[] permissions = ReportInfoFragment.CAMERA_PERMISSIONS;
                Intent intent = new Intent(owner.requireActivity(), PhotosActionSheet.class);
                // The result goes back to the owner under the owner's own requestCode.
                owner.startActivityForResult(intent, owner.requestCode);
                owner.requireActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
            default -> {
                String mediaId = owner.selectedMediaId;
                // Null and empty ids are treated alike, as no media selected.
                if (mediaId == null || mediaId.isEmpty()) {
                    FragmentActivity host = owner.requireActivity();
                    String[] permissions = ReportInfoFragment.CAMERA_PERMISSIONS;
                    if (AppUtils.hasPermissions(host, permissions)) {
                        owner.startActivityForResult(new Intent(owner.requireActivity(), EditImageActivity.class), owner.requestCode);
                    } else {
                        boolean refused = AppUtils.shouldShowRationale(owner.requireActivity(), permissions);
                        // A rationale is due when the user has refused before; the dialog's OK
                        // listener (mode 1) and Cancel listener (mode 0) decide the next step.
                        if (refused) {
                            new AlertDialog.Builder(owner.requireActivity())
                                .setTitle(R.string.title_camera_permission)
                                .setMessage(R.string.text_camera_permission)
                                .setPositiveButton(R.string.ok, new DialogClickListener(owner, 1))
                                .setNegativeButton(R.string.cancel, new DialogClickListener(owner, 0))
                                .create()
                                .show();
                        } else {
                            // Without a rationale the permissions are requested directly under
                            // request code 99.
                            PermissionRequester.requestPermissions(99, owner.requireActivity(), permissions);
                        }
                    }
                } else if (!owner.slideVisible) {
                    // The panel is made visible and flagged before it slides from slideOffset up
                    // to 0 over 500 ms, so a second tap takes the slideIn branch.
                    owner.binding.slidePanel.setVisibility(View.VISIBLE);
                    owner.slideVisible = true;
                    ObjectAnimator animator =
                        ObjectAnimator.ofFloat(owner.binding.slidePanel, "translationY", new float[] {owner.slideOffset, 0.0f});
                    animator.setDuration(500L);
                    animator.start();
                } else {
                    owner.slideIn();
                }
            }
        }
    }
}
