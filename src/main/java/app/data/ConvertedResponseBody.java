/*
 * Response body that reports a stored content type and length but has no readable bytes.
 */
package app.data;

import okhttp3.ResponseBody;

import okhttp3.MediaType;

public final class ConvertedResponseBody extends ResponseBody {
    public final MediaType contentType;
    public final long contentLength;

    public ConvertedResponseBody(MediaType contentType, long contentLength) {
        this.contentType = contentType;
        this.contentLength = contentLength;
    }

    @Override public final long contentLength() {
        return contentLength;
    }

    @Override public final MediaType contentType() {
        return contentType;
    }

    @Override public final okio.BufferedSource source() {
        // Any attempt to read the content, including helpers that go through source(), ends in
        // this exception.
        throw new IllegalStateException("Cannot read raw response body of a converted body.");
    }
}
