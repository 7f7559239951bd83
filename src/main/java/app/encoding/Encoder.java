package app.encoding;

import java.io.IOException;

/**
 * Writes one value of a registered type through an encoder context.
 */
public interface Encoder {
    void encode(Object value, Object context) throws IOException;
}
