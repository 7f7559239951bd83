/*
 * Acts as an object encoder whose behaviour is picked by kind at construction. Kind 1 writes a
 * Map.Entry through the ValueWriter context as a key field and a value field taken from
 * ProtoEncoding. Every other kind throws EncodingException naming the object's class, so it can
 * serve as the last-resort encoder for unsupported types.
 */
package encoding;

import com.google.firebase.encoders.EncodingException;
import app.encoding.ObjectEncoder;
import app.encoding.ValueWriter;
import proto.ProtoEncoding;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

public final class ConfigurableEncoder implements ObjectEncoder {
    public final int kind;

    public ConfigurableEncoder(int kind) {
        this.kind = kind;
    }

    @Override // app.encoding.ObjectEncoder
    public final void encode(Object obj, Object context) throws IOException {
        switch (this.kind) {
            case 0:
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            case 1:
                // Writes a map entry as a key field followed by a value field
                Map.Entry entry = (Map.Entry) obj;
                // The context must be a ValueWriter and obj a Map.Entry, or these casts throw
                // ClassCastException.
                ValueWriter valueWriter = (ValueWriter) context;
                Charset charset = ProtoEncoding.CHARSET;
                valueWriter.encode(ProtoEncoding.MAP_KEY, entry.getKey());
                valueWriter.encode(ProtoEncoding.MAP_VALUE, entry.getValue());
                return;
            default:
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    }
}
