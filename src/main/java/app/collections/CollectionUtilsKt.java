package app.collections;

import java.util.ArrayList;
import java.util.List;

public abstract class CollectionUtilsKt extends ListBase {
    /**
     * Appends all of elements to destination in their order, changing destination in place.
     */
    public static final void addAllTo(List elements, ArrayList destination) {
        e7.b_2.m(elements, "elements");
        destination.addAll(elements);
    }
}
