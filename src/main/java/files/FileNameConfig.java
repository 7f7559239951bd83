package files;

import java.nio.charset.Charset;

/**
 * Naming of the stored event files: their text encoding, and the length of the name prefix
 * ("event" and a ten-digit counter) that orders them.
 */
public final class FileNameConfig {
    public static final Charset charset = Charset.forName("UTF-8");
    public static final int prefixLength = "event".length() + 10;

    private FileNameConfig() {
    }
}
