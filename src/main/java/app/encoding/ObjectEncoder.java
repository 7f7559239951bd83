package app.encoding;

import java.io.IOException;

/**
 * Writes one object through an encoder context (a ValueWriter or ScalarWriter).
 */
public interface ObjectEncoder {
    void encode(Object obj, Object context) throws IOException;
}
