package app.data;

import net.http.client.m0_2;

import net.http.client.w_2;

/**
 * Keeps only the content type and length of a body that has already been converted. Reading its
 * raw source always throws.
 */
public final class ConvertedResponseBody extends m0_2 {
    public final w_2 contentType;
    public final long contentLength;

    public ConvertedResponseBody(w_2 contentType, long contentLength) {
        this.contentType = contentType;
        this.contentLength = contentLength;
    }

    @Override public final long a() {
        return contentLength;
    }

    @Override public final w_2 i() {
        return contentType;
    }

    @Override public final d9.i_2 q() {
        throw new IllegalStateException("Cannot read raw response body of a converted body.");
    }
}
