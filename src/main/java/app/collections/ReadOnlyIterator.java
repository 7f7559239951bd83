/*
 * Iterates, without allowing removal, over one of three sources picked by the constructor: a
 * ReadOnlyList read by position, an Object array, or an iterator taken from a Sequence with a
 * number of leading elements to skip. The option field fixes which source originalList holds, and
 * hasNext and next each switch on it to cast and read that source. For the Sequence source, index
 * holds the remaining skip count, and whichever of hasNext or next runs first uses it up.
 */
package app.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

public class ReadOnlyIterator implements Iterator, KMappedMarker {

    /**
     * Next position for the list and array sources; for the Sequence source, the number of
     * elements still to skip, which reaches 0 once skipping is done.
     */
    public int index;
    public final Object originalList;
    public final int option;

    @Override // java.util.Iterator
    public final boolean hasNext() {
        boolean status;
        switch(this.option) {
            case 0:
                status = this.index < ((ReadOnlyList) this.originalList).size2();
                break;
            case 1:
                status = this.index < ((Object[]) this.originalList).length;
                break;
            default:
                // Example: with count 2 over a, b, c, the first call drops a and b and leaves
                // index at 0, so next then returns c.
                while(this.index > 0 && ((Iterator) this.originalList).hasNext()) {
                    ((Iterator) this.originalList).next();
                    this.index = this.index - 1;
                }
                status = ((Iterator) this.originalList).hasNext();
        }
        return status;
    }

    @Override // java.util.Iterator
    public final Object next() {
        Object next = null;
        int count;
        switch(this.option) {
            case 0:
                if(!hasNext()) {
                    throw new NoSuchElementException();
                } else {
                    next = ((ReadOnlyList) this.originalList).get(this.index++);
                    break;
                }
            case 1:
                try {
                    Object[] objects = (Object[]) this.originalList;
                    count = this.index;
                    // The index moves forward before the array read; if that read falls past the
                    // end, the catch steps it back so the position stays where it was.
                    this.index = count + 1;
                    next = objects[count];
                } catch(ArrayIndexOutOfBoundsException e) {
                    this.index--;
                    throw new NoSuchElementException(e.getMessage());
                }
                break;
            default:
                while(this.index > 0 && ((Iterator) this.originalList).hasNext()) {
                    ((Iterator) this.originalList).next();
                    this.index = this.index - 1;
                }

                next = ((Iterator) this.originalList).next();
                break;
        }
        return next;
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch(this.option) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    public ReadOnlyIterator(ReadOnlyList arr) {
        this.option = 0;
        this.originalList = arr;
    }

    public ReadOnlyIterator(Object[] arr) {
        this.option = 1;
        Intrinsics.checkNotNullParameter(arr, "array");
        this.originalList = arr;
    }

    public ReadOnlyIterator(Sequence sequence, int count) {
        this.option = 2;
        this.originalList = sequence.iterator();
        // index starts at count and serves as the skip count used by hasNext and next.
        this.index = count;
    }
}
