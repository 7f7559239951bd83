/*
 * Contract for writers that emit values for described fields; each method returns a ValueWriter so
 * calls can be chained, and any write may fail with IOException.
 */
package app.encoding;

import java.io.IOException;

public interface ValueWriter {
    ValueWriter encode(FieldDescriptor fieldDescriptor, Object obj) throws IOException;

    ValueWriter encodeInline(int i, String str) throws IOException;

    ValueWriter encodeLong(FieldDescriptor fieldDescriptor, long j) throws IOException;

    ValueWriter encodeInt(FieldDescriptor fieldDescriptor, int i) throws IOException;

    ValueWriter encodeBoolean(FieldDescriptor fieldDescriptor, boolean z) throws IOException;

    ValueWriter encodeNamed(Object obj, String str) throws IOException;
}
