/*
 * Writes Java values as JSON through an Android JsonWriter wrapped around the given Writer.
 * writeValue picks a form by type and recurses into arrays, collections and maps. Named fields go
 * through encodeNamed, which honours skipNulls. Objects are matched by exact class against two
 * registries. encoders write fields inside JSON braces by calling back into this instance as a
 * ValueWriter, while typeEncoders write a bare scalar through it as a ScalarWriter. Anything
 * unmatched goes to fallbackEncoder inside braces.
 */
package encoding;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.EncodingException;
import app.encoding.Encoder;
import app.encoding.FieldDescriptor;
import app.encoding.ObjectEncoder;
import app.encoding.ScalarWriter;
import app.encoding.ValueWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JsonObjectEncoder implements ValueWriter, ScalarWriter {
    public final Map encoders;
    public final ObjectEncoder fallbackEncoder;
    public final boolean skipNulls;
    public final Map typeEncoders;
    public final JsonWriter writer;
    /**
     * Write methods that call checkActive refuse to run once this is false.
     */
    public boolean active = true;

    public JsonObjectEncoder(Writer writer, HashMap encoders, HashMap typeEncoders, ConfigurableEncoder fallbackEncoder, boolean skipNulls) {
        this.writer = new JsonWriter(writer);
        this.encoders = encoders;
        this.typeEncoders = typeEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.skipNulls = skipNulls;
    }

    public final void checkActive() {
        if (this.active) {
            return;
        }
        throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
    }

    /**
     * The order of checks matters. Null, Number, arrays, Collection and Map are handled before
     * either registry, so a registered encoder for an Integer, a List or a HashMap is never
     * consulted.
     */
    public final JsonObjectEncoder writeValue(Object obj) throws IOException {
        JsonWriter jsonWriter = this.writer;
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        }
        if (obj instanceof Number) {
            jsonWriter.value((Number) obj);
            return this;
        }
        if (obj.getClass().isArray()) {
            // Byte arrays become one Base64 string rather than a JSON array; flag 2 (NO_WRAP)
            // keeps that string free of line breaks.
            if (obj instanceof byte[]) {
                checkActive();
                jsonWriter.value(Base64.encodeToString((byte[]) obj, 2));
                return this;
            }
            jsonWriter.beginArray();
            if (obj instanceof int[]) {
                int[] ints = (int[]) obj;
                int length = ints.length;
                for (int i = 0; i < length; i++) {
                    jsonWriter.value(ints[i]);
                }
            } else if (obj instanceof long[]) {
                long[] longs = (long[]) obj;
                int length = longs.length;
                for (int i = 0; i < length; i++) {
                    long value = longs[i];
                    checkActive();
                    jsonWriter.value(value);
                }
            } else if (obj instanceof double[]) {
                double[] doubles = (double[]) obj;
                int length = doubles.length;
                for (int i = 0; i < length; i++) {
                    jsonWriter.value(doubles[i]);
                }
            } else if (obj instanceof boolean[]) {
                boolean[] booleans = (boolean[]) obj;
                int length = booleans.length;
                for (int i = 0; i < length; i++) {
                    jsonWriter.value(booleans[i]);
                }
            } else if (obj instanceof Number[]) {
                for (Number number : (Number[]) obj) {
                    writeValue(number);
                }
            } else {
                for (Object element : (Object[]) obj) {
                    writeValue(element);
                }
            }
            jsonWriter.endArray();
            return this;
        }
        if (obj instanceof Collection) {
            jsonWriter.beginArray();
            for (Object element : (Collection) obj) {
                writeValue(element);
            }
            jsonWriter.endArray();
            return this;
        }
        // Each entry becomes a JSON member via encodeNamed, so skipNulls also drops null map
        // values. Example: a map from a to 1 writes member name a, then writeValue(1) takes the
        // Number branch.
        if (obj instanceof Map) {
            jsonWriter.beginObject();
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                Object key = entry.getKey();
                try {
                    encodeNamed(entry.getValue(), (String) key);
                } catch (ClassCastException e) {
                    throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                }
            }
            jsonWriter.endObject();
            return this;
        }
        Class<?> type = obj.getClass();
        // The lookup uses the exact runtime class, so a subclass of a registered type misses and
        // falls through.
        ObjectEncoder objectEncoder = (ObjectEncoder) this.encoders.get(type);
        if (objectEncoder != null) {
            jsonWriter.beginObject();
            objectEncoder.encode(obj, this);
            jsonWriter.endObject();
            return this;
        }
        Class<?> valueType = obj.getClass();
        // Value encoders write without braces, which is how Strings and Booleans reach the writer,
        // for example through ValueEncoder. With no entry here they would fall through to the
        // fallback.
        Encoder encoder = (Encoder) this.typeEncoders.get(valueType);
        if (encoder != null) {
            encoder.encode(obj, this);
            return this;
        }
        // Enums without a registered encoder are written as their constant name string.
        if (obj instanceof Enum) {
            String name = ((Enum) obj).name();
            checkActive();
            jsonWriter.value(name);
            return this;
        }
        // This is the last resort for any other type; a ConfigurableEncoder with a kind other than
        // 1 throws EncodingException here.
        jsonWriter.beginObject();
        this.fallbackEncoder.encode(obj, this);
        jsonWriter.endObject();
        return this;
    }

    @Override // app.encoding.ValueWriter
    public final ValueWriter encode(FieldDescriptor fieldDescriptor, Object obj) throws IOException {
        return encodeNamed(obj, fieldDescriptor.name);
    }

    @Override // app.encoding.ValueWriter
    public final ValueWriter encodeBoolean(FieldDescriptor fieldDescriptor, boolean value) throws IOException {
        String name = fieldDescriptor.name;
        checkActive();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkActive();
        jsonWriter.value(value);
        return this;
    }

    @Override // app.encoding.ValueWriter
    public final ValueWriter encodeInline(int value, String name) throws IOException {
        checkActive();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkActive();
        jsonWriter.value(value);
        return this;
    }

    @Override // app.encoding.ValueWriter
    public final ValueWriter encodeInt(FieldDescriptor fieldDescriptor, int value) throws IOException {
        String name = fieldDescriptor.name;
        checkActive();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkActive();
        jsonWriter.value(value);
        return this;
    }

    @Override // app.encoding.ValueWriter
    public final ValueWriter encodeLong(FieldDescriptor fieldDescriptor, long value) throws IOException {
        String name = fieldDescriptor.name;
        checkActive();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkActive();
        jsonWriter.value(value);
        return this;
    }

    @Override // app.encoding.ValueWriter
    public final JsonObjectEncoder encodeNamed(Object obj, String name) throws IOException {
        boolean skipNulls = this.skipNulls;
        JsonWriter jsonWriter = this.writer;
        // With skipNulls, a null value writes neither name nor value; without it, the name is
        // followed by JSON null. Example: encodeNamed(null, "x") writes nothing in the first case
        // and "x": null in the second.
        if (skipNulls) {
            if (obj != null) {
                checkActive();
                jsonWriter.name(name);
                writeValue(obj);
            }
            return this;
        }
        checkActive();
        jsonWriter.name(name);
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        }
        writeValue(obj);
        return this;
    }

    @Override // app.encoding.ScalarWriter
    public final ScalarWriter writeBoolean(boolean value) throws IOException {
        checkActive();
        this.writer.value(value);
        return this;
    }

    @Override // app.encoding.ScalarWriter
    public final ScalarWriter writeString(String value) throws IOException {
        checkActive();
        this.writer.value(value);
        return this;
    }
}
