/*
 * Shows a full-screen live camera preview with a take-photo image and a cancel text, each wired to
 * a CameraClickListener built with 0 or 1. The camera is opened in onResume and released through
 * releaseCamera in onPause, onDestroy and before each reopen. A CameraOrientationListener is
 * enabled with it when orientation can be detected. getCameraDisplayOrientation turns the display
 * rotation into a rotation for camera 0.
 */
package com.soldevan.dalnolia.app;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.CameraCaptureHolder;

import app.ui.CameraClickListener;
import app.ui.CameraOrientationListener;
import app.ui.CameraPictureCallback;
import app.ui.CameraPreview;

public class CameraCaptureActivity extends Activity {
    public static final int REQUEST_CODE = 0;

    public Camera camera;
    public CameraPreview preview;
    public int deviceOrientation;
    public CameraOrientationListener orientationListener = null;
    public boolean capturing = false;

    public final CameraCaptureHolder exceptionHandler = new CameraCaptureHolder(this, 0);
    public final CameraPictureCallback pictureCallback = new CameraPictureCallback(this);

    /**
     * Maps display rotation 0 to 3 onto 0, 90, 180 or 270 degrees and combines that with camera
     * 0's sensor orientation. A front-facing camera's sum is mirrored: sensor 270 at 90 degrees
     * gives (270+90)%360 = 0, then (360-0)%360 = 0. A back camera uses the difference: sensor 90
     * at 0 degrees gives (90-0+360)%360 = 90. Adding 360 keeps the result non-negative.
     */
    public static int getCameraDisplayOrientation(Activity activity){
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(0, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch(rotation) {
            case 0:
                degrees = 0;
                break;
            case 1:
                degrees = 90;
                break;
            case 2:
                degrees = 180;
                break;
            case 3:
                degrees = 270;
        }

        int result;
        if(info.facing == 1) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }

        return result;
    }


    /**
     * Stops the preview before releasing the camera, then nulls both the field and the preview's
     * reference. A second call therefore skips the camera block, and the preview no longer points
     * at the released camera.
     */
    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        if (preview != null) {
            preview.destroyDrawingCache();
            preview.camera = null;
        }
    }


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exceptionHandler.install();

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.camera_layout);

        ImageView imageButtonTakePhoto = (ImageView) findViewById(R.id.imgTakePhoto);
        imageButtonTakePhoto.setOnClickListener(new CameraClickListener(this,0));

        TextView textViewCancel = (TextView) this.findViewById(R.id.txtCancel);
        textViewCancel.setOnClickListener(new CameraClickListener(this,1));


    }


    @Override
    public void onDestroy() {
        releaseCamera();
        exceptionHandler.uninstall();
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
        // Relies on onResume having created orientationListener, since onPause only follows an
        // earlier onResume.
        orientationListener.disable();
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = this.getWindow();
        View decorView = window.getDecorView();

        View activityView = decorView.findViewById(android.R.id.content);

        // Any camera still held is released before a new one is opened. If Camera.open throws,
        // camera stays null and no preview is built.
        releaseCamera();

        try {
            camera = Camera.open();
        } catch (Exception e) {
            camera = null;
            e.printStackTrace();
        }

        if (camera != null) {
            FrameLayout previewFrame = activityView.findViewById(R.id.camera_preview);
            // The old preview view is removed first, so the frame does not hold two previews.
            if (preview != null)
                previewFrame.removeView(preview);
            preview = new CameraPreview(this, this, camera, activityView);
            previewFrame.addView(preview);
            preview.startPreview();
        }

        if (orientationListener == null)
            orientationListener = new CameraOrientationListener(this,  this);

        if (orientationListener.canDetectOrientation())
            orientationListener.enable();
    }

}
