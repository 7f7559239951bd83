/*
 * Copies the document behind a content uri into the app's private files directory and returns the
 * copy's path. copyUriToFile opens a read descriptor through the content resolver and builds the
 * target path from AppUtils.getDisplayName. It rejects any path that resolves outside that
 * directory, then hands a stream over the descriptor to copyStream. Any exception after the
 * descriptor opens is swallowed and gives a null path, and the finally block closes the descriptor
 * whenever one was opened.
 */
package app.fetch;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import androidx.lifecycle.ViewModel;

import app.util.AppUtils;

public final class FileCopyViewModel extends ViewModel {

    // Copies the document behind the uri into the app's files directory and returns the copy's path, or null
    public static final String copyUriToFile(FileCopyViewModel viewModel, Context context, Uri uri) {

        FileDescriptor fileDescriptor;
        String destPath = null;
        ParcelFileDescriptor descriptor = null;
        try {
            try {
                descriptor = context.getContentResolver()
                        .openFileDescriptor(uri, "r");
                // A null descriptor leaves fileDescriptor null, so the FileInputStream below
                // throws NullPointerException and the outer catch returns null.
                fileDescriptor = descriptor != null ? descriptor.getFileDescriptor() : null;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;

            }
            File filesDir = context.getFilesDir();
            File file = new File(filesDir.getAbsolutePath() + "/" + AppUtils.getDisplayName(context, uri));
            if (!isInsideDirectory(filesDir, file)) {
                return null;
            }

            FileInputStream inputStream = new FileInputStream(fileDescriptor);

            // A copy error propagates to the catch below, so the path is returned only once the
            // copy completes.
            copyStream(inputStream, file);

            destPath = file.getAbsolutePath();

        } catch (Exception e) {
        } finally {
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return destPath;
    }

    /**
     * Compares canonical paths, so ".." segments are resolved first. Appending the separator makes
     * prefix siblings fail. With base /d/files, /d/files/a.pdf passes, while /d/files2/a.pdf,
     * /d/files/../a.pdf and /d/files itself fail. An IOException here reaches the caller's catch
     * and gives null.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String basePath = directory.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    /**
     * Creates or truncates file and copies 1024 bytes at a time until read returns no more. It
     * closes both output and the given input, so callers must not reuse input. Open and write
     * errors propagate.
     */
    public static void copyStream(FileInputStream input, File file) throws IOException {
        FileOutputStream output = null;

        try {
            output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int size;
            while ((size = input.read(buffer)) > 0) {
                output.write(buffer, 0, size);
            }
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
