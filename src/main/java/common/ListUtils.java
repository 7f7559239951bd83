package common;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * List helpers for the sync code.
 */
public final class ListUtils {
    private ListUtils() {
    }

    /** A new modifiable list holding the array's elements in order. */
    @SafeVarargs
    public static <T> ArrayList<T> toList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
