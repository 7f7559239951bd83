package app.text;

/**
 * Text comparisons for values stored in lower or mixed case, such as priorities.
 */
public final class TextMatcher {
    private TextMatcher() {
    }

    /** True when value equals expected, ignoring case and surrounding spaces. Null never matches. */
    public static boolean matches(String value, String expected) {
        return value != null && expected != null && value.trim().equalsIgnoreCase(expected.trim());
    }
}
