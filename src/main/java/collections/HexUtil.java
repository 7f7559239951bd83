package collections;

import java.util.Arrays;
import java.util.List;

/**
 * Array helpers.
 */
public final class HexUtil {
    private HexUtil() {
    }

    /** A fixed-size list view of the array, in array order. */
    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        return Arrays.asList(items);
    }

    /** A read-only list of the items, in order. */
    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return java.util.Collections.unmodifiableList(Arrays.asList(items));
    }
}
