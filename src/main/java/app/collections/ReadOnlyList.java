/*
 * Supplies List behaviour for lists whose subclasses provide only positional reads. Equality,
 * hashing and searches are built on iterator and listIterator, which hand out ReadOnlyIterator and
 * ReadOnlyListIterator over this list, and subList returns a SubList view. Equality and hashing
 * follow the java.util.List contract, so such a list equals any other List that holds equal
 * elements in the same order.
 */
package app.collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import kotlin.jvm.internal.Intrinsics;

// Base for read-only lists; every modifying call throws
public abstract class ReadOnlyList extends BaseCollection implements List {

    public static final int VERSION = 0;


    @Override
    public final boolean equals(Object obj) {
        if (obj == (Object) this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        Collection other = (Collection) obj;
        Intrinsics.checkNotNullParameter(other, "other");
        // Sizes are compared first, so otherIt never runs out while it still has elements; an
        // empty list equals any empty List.
        if (size() == other.size()) {
            Iterator otherIt = other.iterator();
            Iterator it = iterator();
            while (it.hasNext()) {
                if (!Intrinsics.areEqual(it.next(), otherIt.next())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = 1;
        Iterator it = iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // Same formula as java.util.List hashCode: for the elements a and then null, the
            // result is (31 + a.hashCode()) * 31.
            i = (i * 31) + (next != null ? next.hashCode() : 0);
        }
        return i;
    }

    @Override
    public int indexOf(Object obj) {
        int i = 0;
        Iterator it = iterator();
        while (true) {
            if (!it.hasNext()) {
                // No match, including on an empty list, gives -1.
                i = -1;
                break;
            } else if (Intrinsics.areEqual(it.next(), obj)) {
                break;
            } else {
                i++;
            }
        }
        return i;
    }

    @Override
    public int lastIndexOf(Object obj) {
        int i = -1;
        // Walks backward from the end; after previous returns a match, nextIndex is that element's
        // position, so searching [x, y, x] for x gives 2.
        ListIterator listIterator = listIterator(size());
        while (true) {
            if (!listIterator.hasPrevious()) {
                break;
            } else if (Intrinsics.areEqual(listIterator.previous(), obj)) {
                i = listIterator.nextIndex();
                break;
            }
        }
        return i;
    }

    @Override
    public final ListIterator listIterator() {
        return new ReadOnlyListIterator(this, 0);
    }

    @Override
    public final ListIterator listIterator(int index) {
        return new ReadOnlyListIterator(this, index);
    }

    @Override
    public final void add(int i, Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final Iterator iterator() {
        return new ReadOnlyIterator(this);
    }

    @Override
    public final Object remove(int i) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final Object set(int i, Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        // The view reads through to this list instead of copying its elements; the range is
        // checked in the SubList constructor.
        return new SubList(this, fromIndex, toIndex);
    }
}
