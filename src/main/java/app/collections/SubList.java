/*
 * Presents a fixed window of a ReadOnlyList by adding offset to each position passed to get, with
 * the range checked once at construction.
 */
package app.collections;

import java.util.RandomAccess;
import kotlin.jvm.internal.Intrinsics;

public final class SubList extends ReadOnlyList implements RandomAccess {
    public final ReadOnlyList originalList;
    public final int offset;
    public final int size;


    @Override
    public final Object get(int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + this.size);
        }
        // Example: built with fromIndex 2 and toIndex 5, size is 3, and get(0) reads position 2 of
        // originalList.
        final int position = offset + index;
        return originalList.get(position);
    }

    @Override
    public final int size2() {
        return this.size;
    }

    public SubList(ReadOnlyList list, int fromIndex, int toIndex) {
        Intrinsics.checkNotNullParameter(list, "list");
        originalList = list;
        offset = fromIndex;
        int listSize = list.size2();
        // Bounds are checked before order, so a fromIndex equal to toIndex is allowed and gives an
        // empty view.
        if (fromIndex < 0 || toIndex > listSize) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + listSize);
        }
        if (fromIndex <= toIndex) {
            this.size = toIndex - fromIndex;
        } else {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }
}
