/*
 * A subclass supplies only size2() and iterator(). isEmpty, contains, containsAll, toArray and
 * toString are all derived from those two here. All six mutators are final and throw, so no
 * subclass can make an instance writable.
 */
package app.collections;

import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.CollectionToArray;
import kotlin.jvm.internal.Intrinsics;

/**
 * Base for read-only collections: size() and the queries are built on size2() and iterator(), and
 * every modifying call throws.
 */
public abstract class BaseCollection implements Collection {

    /** The number of elements; size() returns it. */
    public abstract int size2();

    @Override
    public final int size() {
        // size() is final, so a subclass cannot make it disagree with size2(), which isEmpty
        // depends on.
        return size2();
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public boolean contains(Object element) {
        // Each call is a linear scan of the iterator. Intrinsics.areEqual treats two nulls as
        // equal, so for [a, null] contains(null) returns true on the second step.
        Iterator it = iterator();
        while (it.hasNext()) {
            if (Intrinsics.areEqual(it.next(), element)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsAll(Collection elements) {
        // A null argument throws before any iteration. An empty argument returns true because the
        // loop never runs.
        Intrinsics.checkNotNullParameter(elements, "elements");
        for (Object element : elements) {
            if (!contains(element)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object[] toArray() {
        return CollectionToArray.toArray(this);
    }

    @Override
    public Object[] toArray(Object[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        return CollectionToArray.toArray(this, array);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[");
        Iterator it = iterator();
        boolean first = true;
        while (it.hasNext()) {
            Object next = it.next();
            if (!first) {
                builder.append(", ");
            }
            first = false;
            // An element that is this collection itself prints as "(this Collection)" instead of
            // recursing without end. An empty collection prints "[]", and [1, 2] prints "[1, 2]".
            builder.append(next == this ? "(this Collection)" : String.valueOf(next));
        }
        return builder.append(']').toString();
    }

    @Override
    public final boolean add(Object element) {
        // These throw even when the call would change nothing, such as addAll with an empty
        // collection or clear on an empty one.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean addAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean remove(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean removeAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean retainAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
