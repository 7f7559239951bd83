/*
 * Adapts an Iterable (option 0) or an Iterator (any other option) to a Sequence; only the Iterable
 * form gives a fresh iterator on each call.
 */
package app.collections;

import java.util.Iterator;
import kotlin.sequences.Sequence;

public final class SourceIterable implements Sequence {

    public final Object source;
    public final int option;


    @Override
    public final Iterator iterator() {
        switch (option) {
            case 0:
                return ((Iterable) source).iterator();
            default:
                return (Iterator) source;
        }
    }

    public SourceIterable(int i, Object obj) {
        this.option = i;
        this.source = obj;
    }
}
