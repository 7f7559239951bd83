/*
 * Encodes scalars chosen by kind: kind 0 writes obj as a String through the ScalarWriter context,
 * and any other kind casts obj to Boolean and writes that.
 */
package encoding;

import app.encoding.Encoder;
import app.encoding.ScalarWriter;

import java.io.IOException;

public final class ValueEncoder implements Encoder {
    public final int kind;

    public ValueEncoder(int kind) {
        this.kind = kind;
    }

    @Override // app.encoding.Encoder
    public final void encode(Object obj, Object context) throws IOException {
        switch (this.kind) {
            case 0:
                ((ScalarWriter) context).writeString((String) obj);
                return;
            default:
                ((ScalarWriter) context).writeBoolean(((Boolean) obj).booleanValue());
                return;
        }
    }
}
