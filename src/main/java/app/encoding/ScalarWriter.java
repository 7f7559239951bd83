package app.encoding;

import java.io.IOException;

/**
 * Writes a single value (a string or a boolean) into the current encoding position. Calls chain.
 */
public interface ScalarWriter {
    ScalarWriter writeString(String value) throws IOException;

    ScalarWriter writeBoolean(boolean value) throws IOException;
}
