package app.util;

import kotlin.text.StringsKt;

/**
 * Small text helpers shared by the screens and the sync code.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** True when the text is empty or holds only whitespace. */
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** True when the text is null or empty. */
    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True when {@code text} contains {@code part} (case-sensitive). */
    public static boolean containsWord(CharSequence text, CharSequence part) {
        return StringsKt.contains(text, part, false);
    }

    /** Null-safe, case-sensitive equality of two texts. */
    public static boolean equalsText(String a, String b) {
        return StringsKt.equals(a, b, false);
    }

    /** True when both ids are the same text (null-safe). */
    public static boolean isSameId(String a, String b) {
        return StringsKt.equals(a, b, false);
    }

    /** The text without leading and trailing whitespace. */
    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }
}
