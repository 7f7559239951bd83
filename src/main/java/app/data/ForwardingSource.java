/*
 * Source wrapper that passes each read to its delegate and, when a read throws, stores the
 * IOException on the owning BufferedResponseBody.
 */
package app.data;

import java.io.IOException;

/** Forwards reads and records any IOException on the owning response body. */
final class FailureTrackingSource extends okio.ForwardingSource {
    public final BufferedResponseBody owner;

    public FailureTrackingSource(BufferedResponseBody owner, okio.Source delegate) {
        super(delegate);
        this.owner = owner;
    }

    @Override public final long read(okio.Buffer sink, long byteCount) throws IOException {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sink, "sink");
            return super.read(sink, byteCount);
        } catch (IOException e) {
            if (e instanceof IOException) {
                // Stored before rethrowing, so the owner keeps the latest failure even if a caller
                // swallows the exception.
                owner.failure = (IOException) e;
            }
            throw e;
        }
    }
}
