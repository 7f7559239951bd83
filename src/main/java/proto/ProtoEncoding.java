package proto;

import app.encoding.FieldDescriptor;

import java.nio.charset.Charset;
import java.util.Collections;

/**
 * Constants of the protocol buffer encoder: text is UTF-8, and a map entry is written as a
 * message with the key in field 1 and the value in field 2.
 */
public final class ProtoEncoding {
    public static final Charset CHARSET = Charset.forName("UTF-8");
    public static final FieldDescriptor MAP_KEY = new FieldDescriptor("key", Collections.singletonMap("tag", 1));
    public static final FieldDescriptor MAP_VALUE = new FieldDescriptor("value", Collections.singletonMap("tag", 2));

    private ProtoEncoding() {
    }
}
