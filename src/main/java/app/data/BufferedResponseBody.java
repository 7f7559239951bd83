package app.data;

import java.io.IOException;

import d9.r_2;

import net.http.client.m0_2;

import net.http.client.w_2;

/** Wraps a response body and keeps the IOException raised while reading its source. */
public final class BufferedResponseBody extends m0_2 {
    /**
     * Stays null until a read through bufferedSource throws an IOException.
     */
    public IOException failure;
    public final m0_2 delegate;
    public final r_2 bufferedSource;

    public BufferedResponseBody(m0_2 delegate) {
        this.delegate = delegate;

        // Intercept delegate source reads so we can report IOExceptions.
        var forwardingSource = new FailureTrackingSource(this, delegate.q());
        // q() always returns this one buffer, so any consumer's reads pass through the failure
        // tracking.
        bufferedSource = new r_2(forwardingSource);
    }

    @Override public final w_2 i() {
        return delegate.i();
    }

    @Override public final long a() {
        return delegate.a();
    }

    @Override public final d9.i_2 q() {
        return bufferedSource;
    }

    /**
     * Only the delegate is closed here.
     */
    @Override public final void close() {
        delegate.close();
    }
}
