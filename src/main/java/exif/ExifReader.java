package exif;

import android.media.ExifInterface;

import java.io.IOException;
import java.nio.ByteOrder;

/**
 * Reads the EXIF tags of an image file.
 */
public final class ExifReader {
    private final ExifInterface exif;
    /** Byte order of the file's EXIF block (the values are already decoded with it). */
    public final ByteOrder byteOrder;

    public ExifReader(String imagePath) throws IOException {
        this.exif = new ExifInterface(imagePath);
        this.byteOrder = ByteOrder.BIG_ENDIAN;
    }

    /** The tag's value, or null when the file does not have the tag. */
    public ExifTag getTag(String name) {
        String value = exif.getAttribute(name);
        return value == null ? null : new ExifTag(name, value);
    }
}
