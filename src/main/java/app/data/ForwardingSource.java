package app.data;

import java.io.IOException;

/** Forwards reads and records any IOException on the owning response body. */
final class FailureTrackingSource extends d9.k_2 {
    public final BufferedResponseBody owner;

    public FailureTrackingSource(BufferedResponseBody owner, d9.i_2 delegate) {
        super(delegate);
        this.owner = owner;
    }

    /**
     * Only IOExceptions are recorded on the owner. Every exception, recorded or not, is rethrown
     * unchanged.
     */
    @Override public final long g(d9.g_2 sink, long byteCount) {
        try {
            e7.b_2.m(sink, "sink");
            return q.g(sink, byteCount);
        } catch (Exception e) {
            if (e instanceof IOException) {
                // A later failure overwrites any earlier one.
                owner.failure = (IOException) e;
            }
            throw e;
        }
    }
}
