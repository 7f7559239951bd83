/*
 * Produces a JPEG copy of an image file in a temporary file. The copy is rotated upright from its
 * EXIF orientation and scaled so its longer side equals a maximum size of 900 pixels, or 600 in
 * compact mode. In square mode the scaled image is centered on a light-gray square canvas of that
 * maximum size; otherwise the scaled image is saved as it is. The return value is the absolute
 * path of the new file.
 */
package app.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import app.inject.ColorBlender;

import kotlin.jvm.internal.Intrinsics;

import dispatchers.DispatcherHolder;

import exif.ExifReader;
import exif.ExifTag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlinx.coroutines.internal.ContextScope;

import org.jetbrains.annotations.NotNull;

public final class ImageResizer {

    /**
     * quality is passed straight to JPEG compression; IOException comes from creating or writing
     * the temporary file.
     */
    public static String resizeImage(String imageFilePath, int quality, boolean useCompaciness, boolean resizeSquare) throws IOException {
        Intrinsics.checkNotNullParameter(imageFilePath, "imageFilePath");
        Bitmap bitmap;
        if (resizeSquare) {
            ExifReader exifReader = new ExifReader(imageFilePath);
            int maxSize = 900;
            Matrix matrix = new Matrix();
            ExifTag tag = exifReader.getTag("Orientation");
            // A missing tag, or one that doesn't parse as a number, leaves 0, which takes the
            // default branch and applies no rotation.
            int orientation = 0;
            if (tag != null) {
                try {
                    orientation = tag.toInt(exifReader.byteOrder);
                } catch (NumberFormatException ignored) {}
            }
            float width, height;
            float widthT, heightT;
            // EXIF value 3 rotates 180 degrees, 6 rotates 90 and 8 rotates 270; any other value,
            // including 1, keeps the image as stored.
            switch(orientation) {
                case 1:
                default:
                    matrix.postRotate(0f);
                    break;
                case 3:
                    matrix.postRotate(180f);
                    break;
                case 6:
                    matrix.postRotate(90f);
                    break;
                case 8:
                    matrix.postRotate(270f);
                    break;
            }
            // decodeFile returns null for a file it can't decode, and the getWidth call that
            // follows then throws.
            Bitmap bitmap2 = BitmapFactory.decodeFile(imageFilePath);
            float w = (float) bitmap2.getWidth();
            float h = (float) bitmap2.getHeight();
            if (useCompaciness) {
                maxSize = 600;
            }
            // The widthT and heightT computed here come from the unrotated size and are replaced
            // below by the real output size.
            if (bitmap2.getHeight() > bitmap2.getWidth()) {
                heightT = maxSize;
                widthT = (w / h) * heightT;
            } else {
                widthT = maxSize;
                heightT = (h / w) * widthT;
            }
            // Taking the smaller ratio makes the longer side exactly maxSize, and small images are
            // scaled up too; for example, 300x200 gives min(3, 4.5) = 3 and a 900x600 result.
            float scaleRatio = Math.min((1.0F * maxSize) / bitmap2.getWidth(), (1.0F * maxSize) / bitmap2.getHeight());
            // The scale is applied after the rotation; because it is the same on both axes, the
            // output size is the rotated size times the ratio.
            matrix.postScale(scaleRatio, scaleRatio);
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);
            Intrinsics.checkNotNullExpressionValue(resizedBitmap, "createBitmap(bitmap, 0, …map.height, matrix, true)");
            // Read from the result so that rotation is included: a 3000x2000 image with
            // orientation 6 comes out 600x900, not 900x600.
            widthT = resizedBitmap.getWidth();
            heightT = resizedBitmap.getHeight();
            bitmap = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.ARGB_8888);
            Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(maxSize, ma… Bitmap.Config.ARGB_8888)");
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.LTGRAY);
            // Centers the image along its shorter side. A 900x600 result on a 900 canvas gets y =
            // (900 - 600) / 2 = 150, and 600x900 gets x = 150, y = 0. Equal sides take the else
            // branch and give 0, 0.
            if (widthT > heightT) {
                width = 0;
                height = (maxSize - heightT) / 2;
            } else {
                width = (maxSize - widthT) / 2;
                height = 0;
            }

            canvas.drawBitmap(resizedBitmap, width, height, null);
            // The decoded source is freed after it has been drawn; the square canvas is what gets
            // saved.
            bitmap2.recycle();
        } else {
            ExifReader exifReader = new ExifReader(imageFilePath);
            Matrix matrix = new Matrix();
            ExifTag tag = exifReader.getTag("Orientation");
            int orientation = 0;
            if (tag != null) {
                try {
                    orientation = tag.toInt(exifReader.byteOrder);
                } catch (NumberFormatException ignored) {}
            }

            switch (orientation) {
                case 1:
                default:
                    matrix.postRotate(0f);
                    break;
                case 3:
                    matrix.postRotate(180f);
                    break;
                case 6:
                    matrix.postRotate(90f);
                    break;
                case 8:
                    matrix.postRotate(270f);
                    break;
            }
            Bitmap bitmap2 = BitmapFactory.decodeFile(imageFilePath);
            int maxSize = 900;
            if (useCompaciness) {
                maxSize = 600;
            }
            // scale so that the longer side fits the maximum size
            float scaleRatio = Math.min((float) maxSize / bitmap2.getHeight(), (float) maxSize / bitmap2.getWidth());
            // Same order as the square branch, rotate then scale, so orientation 6 on a 3000x2000
            // image gives 600x900.
            matrix.postScale(scaleRatio, scaleRatio);
            Bitmap resizedBitmap2 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);
            Intrinsics.checkNotNullExpressionValue(resizedBitmap2, "createBitmap(bitmap, 0, …map.height, matrix, true)");
            bitmap = resizedBitmap2;
        }

        // The name prefix is IMG-SQR- plus the current time in milliseconds; createTempFile adds
        // its own unique part and uses the default temporary directory.
        File sqrPath = File.createTempFile("IMG-SQR-" + System.currentTimeMillis(), ".jpg");
        FileOutputStream out = new FileOutputStream(sqrPath);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } finally {
            // Closed in finally so the stream is released even when compress or flush throws.
            out.close();
        }
        String resizedImage = sqrPath.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(resizedImage, "sqrPath.absolutePath");
        return resizedImage;
    }

    /**
     * Coroutine scope on the IO dispatcher, held per instance, while resizeImage itself is static.
     */
    @NotNull
    public final ContextScope scope = ColorBlender.createScope(DispatcherHolder.io);
}
