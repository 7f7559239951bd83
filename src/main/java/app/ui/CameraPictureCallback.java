/*
 * Turns the JPEG bytes of a finished capture into a rotated bitmap sized to the screen, stores it
 * as new media and closes the capture activity with the media id. The rotation starts from the
 * activity's display orientation and is adjusted by the device orientation. That orientation also
 * sets the loaded flag on the shared media repository and decides which screen side limits the
 * decode. Decoding takes two passes: one reads only the bounds, and the second decodes a
 * subsampled full image. The result is RESULT_OK with the id under MEDIA_ID_STRING.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;

import com.soldevan.dalnolia.app.CameraCaptureActivity;
import com.dalnolia.android.data.Media;

import app.report.MediaRepository;
import app.report.MediaRepository2;
import app.location.PhotoMetadata;
import app.model.MediaItem;
import app.common.AppContext;

public final class CameraPictureCallback implements Camera.PictureCallback {
    public final CameraCaptureActivity activity;

    public CameraPictureCallback(CameraCaptureActivity cameraCaptureActivity) {
        this.activity = cameraCaptureActivity;
    }

    @Override
    public final void onPictureTaken(byte[] bArr, Camera camera) {
        CameraCaptureActivity cameraCaptureActivity = this.activity;
        int cameraDisplayOrientation = CameraCaptureActivity.getCameraDisplayOrientation(cameraCaptureActivity);
        MediaRepository2 mediaManager = MediaRepository.instance;
        int facing = cameraCaptureActivity.deviceOrientation;
        mediaManager.loaded = false;
        // Orientations 3 and 4 turn the angle by 270 and 90 degrees and set loaded. Any other
        // value leaves the angle alone and loaded stays false. Example: display 90 with
        // orientation 3 gives (90 + 270) % 360 = 0.
        if (facing == 3) {
            mediaManager.loaded = true;
            cameraDisplayOrientation += 270;
            cameraDisplayOrientation %= 360;
        } else if (facing == 4) {
            mediaManager.loaded = true;
            cameraDisplayOrientation += 90;
            cameraDisplayOrientation %= 360;
        }
        boolean loaded = mediaManager.loaded;
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass fills only outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bArr, 0, bArr.length, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            if (cameraDisplayOrientation != 90 && cameraDisplayOrientation != 270) {
                int swap = outWidth;
                outWidth = outHeight;
                outHeight = swap;
            }
            Point screenSize = AppContext.screenSize;
            int x = screenSize.x;
            int y = screenSize.y;
            // With loaded set, both size limits become the screen width x.
            if (loaded) {
                y = x;
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inDither = false;
            decodeOptions.inPurgeable = true;
            decodeOptions.inInputShareable = true;
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            decodeOptions.inTempStorage = new byte[32768];
            int sampleSize;
            if (outWidth <= y && outHeight <= x) {
                sampleSize = 1;
            } else {
                int halfWidth = outWidth / 2;
                int halfHeight = outHeight / 2;
                // The loop doubles the sample size while both halved sides still exceed their
                // limits. Example: a 4000 by 3000 image at angle 90 on a 1080 by 1920 screen fails
                // the fit test and gives halves 2000 and 1500. It stops at 2, since 2000 / 2 =
                // 1000 is not above 1920.
                for (sampleSize = 1; halfWidth / sampleSize > y && halfHeight / sampleSize > x; sampleSize *= 2) {
                }
            }
            decodeOptions.inSampleSize = sampleSize;
            Bitmap decoded = BitmapFactory.decodeByteArray(bArr, 0, bArr.length, decodeOptions);
            Matrix matrix = new Matrix();
            matrix.postRotate(cameraDisplayOrientation);
            int width;
            int height;
            if (cameraDisplayOrientation != 90 && cameraDisplayOrientation != 270) {
                width = decoded.getWidth();
                height = decoded.getHeight();
            } else {
                height = decoded.getWidth();
                width = decoded.getHeight();
            }
            // The factor shrinks the rotated size until one side reaches its screen side and never
            // enlarges. Example: a decoded 2000 by 1500 at angle 90 counts as width 1500 and
            // height 2000. On a 1080 by 1920 screen, max(0.72, 0.96) = 0.96 and min(1, 0.96) =
            // 0.96.
            float scale = Math.min(1.0f, Math.max(x * 1.0f / width, y * 1.0f / height));
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, false);
            // createBitmap can return its source when nothing changes, so an immutable source the
            // same size as the result is kept rather than recycled.
            if (!decoded.isRecycled() && (decoded.isMutable() || decoded.getHeight() != bitmap.getHeight()
                    || decoded.getWidth() != bitmap.getWidth())) {
                decoded.recycle();
            }
        } catch (OutOfMemoryError | Exception e) {
            // a failed decode leaves the bitmap null; the raw bytes are still stored
        }
        Media media = new Media(bitmap, new PhotoMetadata(bArr), true);
        mediaManager.markMediaUpdated(media, new MediaItem(bitmap, media.pkId, media.updateDateTime));
        String str = media.pkId;
        Intent intent = new Intent();
        intent.putExtra("MEDIA_ID_STRING", str);
        cameraCaptureActivity.setResult(Activity.RESULT_OK, intent);
        cameraCaptureActivity.finish();
    }
}
