package http;

import java.util.Locale;

/**
 * Text helpers for HTTP headers.
 */
public final class HttpUtil {
    private HttpUtil() {
    }

    /** String.format with the US locale, so numbers never depend on the device language. */
    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    /** True for headers whose value must not appear in logs or error messages. */
    public static boolean isSensitiveHeader(String name) {
        return "Authorization".equalsIgnoreCase(name)
                || "Cookie".equalsIgnoreCase(name)
                || "Proxy-Authorization".equalsIgnoreCase(name)
                || "Set-Cookie".equalsIgnoreCase(name);
    }
}
