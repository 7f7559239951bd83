/*
 * Holds a static helper that appends every element of one list to an ArrayList, rejecting a null
 * source list.
 */
package app.collections;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public abstract class CollectionUtilsKt extends ListBase {
    public static final void addAllTo(List elements, ArrayList destination) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        destination.addAll(elements);
    }
}
