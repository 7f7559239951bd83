/*
 * Lets the user take a photo or choose existing ones, both through EditImageActivity, and forwards
 * that screen's OK result to the caller. Taking a photo first checks the camera permission. If it
 * is granted the editor opens at once, a rationale case shows an explanation dialog, and otherwise
 * the permission is requested under code 99, answered in onRequestPermissionsResult. Both photo
 * paths use request code 12, so onActivityResult handles them the same way and always closes the
 * sheet.
 */
package com.dalnolia.android.actionsheets;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.soldevan.dalnolia.app.EditImageActivity;
import com.soldevan.dalnolia.app.R;

import app.ui.ProgressFragment;

import app.util.AppUtils;

import sheets.CameraRationaleListener;

import app.permissions.PermissionRequester;

public class PhotosActionSheet extends ProgressFragment implements View.OnClickListener {
    public final int requestCode = 12;
    public TextView takePhotoButton, choosePhotoButton, cancelButton;
    public String logoImage = null;
    /**
     * Read from select_multiple at creation; only the choose path passes it on.
     */
    public boolean selectMultiple = false;

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The editor's data intent is passed back unchanged; a non-OK result sets nothing, and the
        // sheet still finishes.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.txtTakePhoto:
                if (AppUtils.hasPermissions(PhotosActionSheet.this, CAMERA_PERMISSIONS)) {
                    Intent editphotos = new Intent(PhotosActionSheet.this, EditImageActivity.class);
                    if (logoImage != null) {
                        // The take path sends the literal "logoImage", while the choose path below
                        // sends the received value.
                        editphotos.putExtra("LOGO_IMAGE", "logoImage");
                    }
                    startActivityForResult(editphotos, requestCode);
                } else if (AppUtils.shouldShowRationale(PhotosActionSheet.this, CAMERA_PERMISSIONS)) {
                    // The dialog's OK and Cancel buttons go to a CameraRationaleListener given 1
                    // and 0 respectively.
                    new AlertDialog.Builder(this).setTitle(R.string.title_camera_permission).setMessage(R.string.text_camera_permission).setPositiveButton(R.string.ok, new CameraRationaleListener(this, 1)).setNegativeButton(R.string.cancel, new CameraRationaleListener(this, 0)).create().show();
                } else {
                    // Code 99 must match the case in onRequestPermissionsResult for the answer to
                    // be handled.
                    PermissionRequester.request(99, PhotosActionSheet.this, CAMERA_PERMISSIONS);
                }
                break;

            case R.id.txtChoosePhoto:
                Intent choosephotos = new Intent(PhotosActionSheet.this, EditImageActivity.class);
                // Choosing photos needs no camera permission, so this path skips the checks above.
                choosephotos.putExtra("select_multiple", selectMultiple);
                if (logoImage != null) {
                    choosephotos.putExtra("LOGO_IMAGE", logoImage);
                }
                choosephotos.putExtra("choosePhoto", true);
                startActivityForResult(choosephotos, requestCode);
                break;

            case R.id.txtCancel:
                finish();
                break;
        }
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photos_action_sheet);
        logoImage = null;
        logoImage = getIntent().getStringExtra("LOGO_IMAGE");
        selectMultiple = getIntent().getBooleanExtra("select_multiple", false);
        getIntent().getIntExtra("max_image_selection", 20);
        takePhotoButton = findViewById(R.id.txtTakePhoto);
        choosePhotoButton = findViewById(R.id.txtChoosePhoto);
        cancelButton = findViewById(R.id.txtCancel);
        takePhotoButton.setOnClickListener(this);
        choosePhotoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 99:
                // An empty grantResults array, as returned when the request is interrupted, counts
                // as a denial; a denial shows a toast and closes the sheet.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent editphotos = new Intent(PhotosActionSheet.this, EditImageActivity.class);
                    if (logoImage != null) {
                        editphotos.putExtra("LOGO_IMAGE", "logoImage");
                    }
                    // Uses the field's code 12 rather than the permission code 99, so the editor's
                    // result reaches onActivityResult.
                    startActivityForResult(editphotos, this.requestCode);
                } else {
                    Toast.makeText(PhotosActionSheet.this, R.string.camera_permission_denied_msg, Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
        }
    }

    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    /**
     * Refers to the same array object as CAMERA_PERMISSIONS.
     */
    public static final String[] PERMISSIONS = CAMERA_PERMISSIONS;
}
