/*
 * Adds backward movement over one cursor index, which sits between elements. nextIndex reports the
 * cursor, previousIndex is the cursor minus one, and previous steps the cursor back before
 * reading.
 */
package app.collections;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * List iterator over a ReadOnlyList, starting before index; set and add throw.
 */
public final class ReadOnlyListIterator extends ReadOnlyIterator implements ListIterator {

    public ReadOnlyListIterator(ReadOnlyList list, int index) {
        super(list);
        int size = list.size2();
        // index may equal size, which places the cursor after the last element: for size 3, values
        // 0 to 3 are accepted and 4 throws.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
        this.index = index;
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Decrementing before get means that from index 2, previous() returns element 1 and leaves
        // the cursor at 1. At 0, previous throws.
        this.index = this.index - 1;
        return ((ReadOnlyList) this.originalList).get(this.index);
    }

    @Override
    public final int previousIndex() {
        return this.index - 1;
    }

    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
