/*
 * Maps a protocol string to the OkHttp Protocol whose toString equals it, and fails with an
 * IOException for any other string.
 */
package r8;

import java.io.IOException;
import okhttp3.Protocol;
import kotlin.jvm.internal.Intrinsics;

public final class c0_2 {
    public static Protocol a(String protocol) throws IOException {
        Intrinsics.checkNotNullParameter(protocol, "protocol");
        // The checks run in a fixed order using exact, case-sensitive equality: "http/1.1" misses
        // HTTP_1_0 and matches HTTP_1_1, while "HTTP/1.1" matches none and throws "Unexpected
        // protocol: HTTP/1.1".
        Protocol result = Protocol.HTTP_1_0;
        if (!Intrinsics.areEqual(protocol, result.toString())) {
            result = Protocol.HTTP_1_1;
            if (!Intrinsics.areEqual(protocol, result.toString())) {
                result = Protocol.H2_PRIOR_KNOWLEDGE;
                if (!Intrinsics.areEqual(protocol, result.toString())) {
                    result = Protocol.HTTP_2;
                    if (!Intrinsics.areEqual(protocol, result.toString())) {
                        result = Protocol.SPDY_3;
                        if (!Intrinsics.areEqual(protocol, result.toString())) {
                            result = Protocol.QUIC;
                            if (!Intrinsics.areEqual(protocol, result.toString())) {
                                throw new IOException("Unexpected protocol: ".concat(protocol));
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
}
