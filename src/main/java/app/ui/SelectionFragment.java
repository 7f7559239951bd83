package app.ui;

import java.util.LinkedHashMap;

public class SelectionFragment extends androidx.fragment.app.s_2 {

    /**
     * Raw map, emptied every time J runs.
     */
    public final LinkedHashMap selections = new LinkedHashMap<>();
    public final x7.h_2 lazyState = e7.b_2.A(new LazyProvider(2, this));

    @Override
    public void J() {
        T = true;
        clearSelections();
    }

    public void clearSelections() {
        selections.clear();
    }
}
