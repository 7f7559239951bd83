package exif;

import java.nio.ByteOrder;

/**
 * One EXIF tag value as text.
 */
public final class ExifTag {
    public final String name;
    public final String value;

    public ExifTag(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The value as a whole number. Throws NumberFormatException when it is not one.
     */
    public int toInt(ByteOrder byteOrder) {
        String text = value.trim();
        int comma = text.indexOf(',');
        // a multi-valued tag gives its first value
        if (comma >= 0) {
            text = text.substring(0, comma).trim();
        }
        return Integer.parseInt(text);
    }
}
