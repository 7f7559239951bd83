/*
 * Fragment holding an insertion-ordered selection map that empties whenever its view is destroyed,
 * plus a lazily built value from LazyProvider(2, this).
 */
package app.ui;

import java.util.LinkedHashMap;

public class SelectionFragment extends androidx.fragment.app.Fragment {

    /**
     * Raw map, emptied every time the view is destroyed.
     */
    public final LinkedHashMap selections = new LinkedHashMap<>();
    public final lazy.LazyValue lazyState = lazy.LazyValue.lazy(new LazyProvider(2, this));

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super, so selections never outlive the view and a new view starts with an
        // empty map.
        clearSelections();
    }

    public void clearSelections() {
        selections.clear();
    }
}
