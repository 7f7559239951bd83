/*
 * Shows a live android.hardware.Camera preview on a SurfaceView and sizes and places a companion
 * container view to match it. The constructor reads the camera's supported preview sizes, turns on
 * automatic flash where the camera offers it, and registers the view as its own surface callback.
 * onMeasure then picks a preview size that matches the measured width and aspect ratio. onLayout
 * uses that size to place the container and set the display orientation, and surfaceChanged writes
 * the preview size and a picture size from choosePictureSize into the camera before restarting the
 * preview. When the surface is torn down, the capture activity is asked to release the camera.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.soldevan.dalnolia.app.CameraCaptureActivity;
import app.common.AppContext;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public final SurfaceHolder holder;
    public final Context context;
    public final CameraCaptureActivity cameraActivity;
    public final View previewContainer;
    public Camera camera;
    /**
     * Raw list of Camera.Size, read once in the constructor; while it is null, onMeasure leaves
     * previewSize untouched.
     */
    public List supportedPreviewSizes;
    /**
     * Set by every onMeasure pass once sizes are known. It is null when no supported size fits;
     * onLayout then falls back to the view's own bounds, and surfaceChanged keeps the camera's
     * current preview size.
     */
    public Camera.Size previewSize;

    public CameraPreview(CameraCaptureActivity activity, Context context, Camera camera, View surfaceContainer) {
        super(context);

        this.cameraActivity = activity;
        this.previewContainer = surfaceContainer;

        this.context = context;
        this.camera = camera;

        Camera.Parameters parameters = this.camera.getParameters();
        this.supportedPreviewSizes = parameters.getSupportedPreviewSizes();

        // Use automatic flash when the camera supports it
        Camera.Parameters params = camera.getParameters();
        List supportedFlashModes = params.getSupportedFlashModes();
        // getSupportedFlashModes returns null on cameras without flash control, so the null check
        // must come before contains.
        if (supportedFlashModes != null && supportedFlashModes.contains("auto")) {
            params.setFlashMode("auto");
            this.camera.setParameters(params);
        }

        // Asks for a new measure pass so that onMeasure runs with the supported sizes now
        // available.
        this.requestLayout();

        this.holder = this.getHolder();
        holder.addCallback(this);
        holder.setKeepScreenOn(true);
        // The push-buffer surface type is ignored on newer platform levels but is needed on old
        // ones for a camera preview surface.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        // Recomputes only when the bounds changed; right minus left and bottom minus top give the
        // view size.
        if (z) {
            int width = i3 - i;
            int height = i4 - i2;
            // Camera sizes are reported in landscape, so rotations 0 and 2 swap them: a 1280x720
            // preview at rotation 0 gives width 720 and height 1280, while rotations 1 and 3 keep
            // 1280x720.
            if (this.previewSize != null) {
                WindowManager wm = (WindowManager) ((Activity) this.context).getWindowManager();
                Display display = wm.getDefaultDisplay();
                int rotation = display.getRotation();
                switch (rotation) {
                    case 0:
                        width = this.previewSize.height;
                        height = this.previewSize.width;
                        break;
                    case 1:
                        width = this.previewSize.width;
                        height = this.previewSize.height;
                        break;
                    case 2:
                        width = this.previewSize.height;
                        height = this.previewSize.width;
                        break;
                    case 3:
                        width = this.previewSize.width;
                        height = this.previewSize.height;
                        break;
                    default:
                        break;
                }
            }

            // Align the preview container to the bottom, scaled to the preview aspect ratio
            int previewTop = (i4 - i2) - height * (i3 - i) / width;
            this.previewContainer.layout(0, previewTop, i3 - i, i4 - i2);

            // Reapplied on each layout change so that the preview follows the current display
            // rotation.
            int cameraDisplayOrientation = CameraCaptureActivity.getCameraDisplayOrientation((Activity) this.context);

            Camera camera = this.camera;
            camera.setDisplayOrientation(cameraDisplayOrientation);
        }
    }

    @Override
    public final void onMeasure(int i, int i2) {
        int width = getSuggestedMinimumWidth();
        int defaultWidth = resolveSize(width, i);
        int height = i2;
        int defaultHeight = resolveSize(
                getSuggestedMinimumHeight(),
                height);

        // The measured size follows the parent's MeasureSpec; the preview size choice below only
        // reads it and never changes it.
        setMeasuredDimension(defaultWidth, defaultHeight);
        if (this.supportedPreviewSizes != null) {
            // The target ratio is height over width, e.g. 1920/1080 ≈ 1.778 for a portrait
            // 1080x1920 view.
            double targetRatio = (double) defaultHeight / defaultWidth;
            Camera.Size optimalSize = null;

            List sizes = this.supportedPreviewSizes;
            Iterator iterator = sizes.iterator();

            while (iterator.hasNext()) {
                Camera.Size size = (Camera.Size) iterator.next();


                // Only sizes whose short side (height) equals the measured width are considered.
                if (size.height != defaultWidth)
                    continue;

                int height2 = size.width;

                double lastRatio = size.height;
                // The candidate ratio is long side over short side: 1920x1080 gives 1.778, which
                // lies inside the ±0.1 band around that target.
                double currentRatio = height2 / lastRatio;
                double diff = targetRatio - 0.100000000000000000;

                if (currentRatio >= diff && currentRatio <= 0.100000000000000000 + targetRatio) {
                    // There is no break, so the last match in list order wins; if nothing matches,
                    // previewSize is reset to null.
                    optimalSize = size;
                }
            }

            this.previewSize = optimalSize;
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        // Without a surface there is nothing to configure yet.
        if (this.holder.getSurface() == null) {
            return;
        }

        try {
            Camera.Parameters parameters = this.camera.getParameters();

            Camera.Size previewSize = this.previewSize;

            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                List supportedPictureSizes = parameters.getSupportedPictureSizes();

                Camera.Parameters parameters3 = parameters;
                choosePictureSize(supportedPictureSizes, parameters3);
            }
            Camera camera = this.camera;
            // The Camera API needs the preview stopped before a new preview size is applied, hence
            // the order stop, set, start.
            camera.stopPreview();

            Camera camera2 = this.camera;
            camera2.setParameters(parameters);
            Camera camera3 = this.camera;
            camera3.startPreview();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Starts the preview now when the surface already exists; otherwise surfaceCreated /
     * surfaceChanged start it once the surface is ready.
     */
    public final void startPreview() {
        // Returns early when there is no camera or no valid surface yet.
        if (camera == null || holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        try {
            // Only attaches the surface; the preview itself starts in surfaceChanged, which the
            // platform calls after creation.
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing the camera is handed to the capture activity.
        this.cameraActivity.releaseCamera();
    }

    /**
     * Picks the picture size that best fits a whole multiple of the display, comparing each size's
     * height to displaySize.x and its width to displaySize.y. For each scale s that still fits,
     * the fit is the larger of the two leftovers. The smallest fit over all s is that size's
     * score, and the lowest score wins, with ties keeping the earlier size. Example: with a
     * 1080x1920 display and a 4000x2250 picture, s=1 gives max(1170, 2080) = 2080, s=2 gives
     * max(90, 160) = 160, and s=3 no longer fits, so the score is 160.
     */
    public static void choosePictureSize(List pictureSizes, Camera.Parameters parameters) {

        Camera.Size bestPictureSize = null;
        // 2^30 marks "no fit". Because the comparison below is strict, a size scoring this is
        // never chosen, and if no size fits, the picture size is left as it is.
        int minSizeDiff = 0x40000000;

        if (pictureSizes != null) {

            int currentSizeDiff;
            Iterator iterator = pictureSizes.iterator();
            while (iterator.hasNext()) {
                Camera.Size pictureSize = (Camera.Size) iterator.next();

                if (pictureSize.height < AppContext.displaySize.x
                        || pictureSize.width < AppContext.displaySize.y) {
                    currentSizeDiff = 0x40000000;
                } else {

                    currentSizeDiff = 0x40000000;
                    for (int scale = 1; scale * AppContext.displaySize.x <= pictureSize.height
                            && scale * AppContext.displaySize.y <= pictureSize.width; scale++) {
                        int widthDiff = pictureSize.height - scale * AppContext.displaySize.x;
                        int heightDiff = pictureSize.width - scale * AppContext.displaySize.y;
                        currentSizeDiff = Math.min(currentSizeDiff,
                                Math.max(widthDiff, heightDiff));
                    }
                }

                if (currentSizeDiff < minSizeDiff) {
                    bestPictureSize = pictureSize;
                    minSizeDiff = currentSizeDiff;
                }
            }
            if (bestPictureSize != null) {
                int width = bestPictureSize.width;
                int height = bestPictureSize.height;
                parameters.setPictureSize(width, height);
            }
        }
    }
}
