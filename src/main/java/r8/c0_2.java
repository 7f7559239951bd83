package r8;

import java.io.IOException;

public final class c0_2 {
    /**
     * Each constant's protocol string is compared in turn, from HTTP_1_0 to QUIC. The first match
     * is returned.
     */
    public static d0_2 a(String protocol) throws IOException {
        e7.b_2.m(protocol, "protocol");
        d0_2 result = d0_2.HTTP_1_0;
        if (!e7.b_2.b(protocol, result.protocol)) {
            result = d0_2.HTTP_1_1;
            if (!e7.b_2.b(protocol, result.protocol)) {
                result = d0_2.H2_PRIOR_KNOWLEDGE;
                if (!e7.b_2.b(protocol, result.protocol)) {
                    result = d0_2.HTTP_2;
                    if (!e7.b_2.b(protocol, result.protocol)) {
                        result = d0_2.SPDY_3;
                        if (!e7.b_2.b(protocol, result.protocol)) {
                            result = d0_2.QUIC;
                            if (!e7.b_2.b(protocol, result.protocol)) {
                                // A string matching none of them throws. For example "foo" gives
                                // "Unexpected protocol: foo".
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
