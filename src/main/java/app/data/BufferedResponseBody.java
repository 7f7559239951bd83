package app.data;

import java.io.IOException;

import okio.BufferedSource;

import okhttp3.ResponseBody;

import okhttp3.MediaType;

/** Wraps a response body and keeps the IOException raised while reading its source. */
public final class BufferedResponseBody extends ResponseBody {
    /**
     * Stays null until a read through bufferedSource throws an IOException.
     */
    public IOException failure;
    public final ResponseBody delegate;
    public final BufferedSource bufferedSource;

    public BufferedResponseBody(ResponseBody delegate) {
        this.delegate = delegate;

        // Intercept delegate source reads so we can report IOExceptions.
        var forwardingSource = new FailureTrackingSource(this, delegate.source());
        // q() always returns this one buffer, so any consumer's reads pass through the failure
        // tracking.
        bufferedSource = okio.Okio.buffer(forwardingSource);
    }

    @Override public final MediaType contentType() {
        return delegate.contentType();
    }

    @Override public final long contentLength() {
        return delegate.contentLength();
    }

    @Override public final BufferedSource source() {
        return bufferedSource;
    }

    /**
     * Only the delegate is closed here.
     */
    @Override public final void close() {
        delegate.close();
    }
}
