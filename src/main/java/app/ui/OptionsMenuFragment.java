package app.ui;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import filloutform.listeners.SectionFragment;

import java.util.LinkedHashMap;

/**
 * Adds no menu items and handles none. Its view cache is emptied after super.onDestroyView() runs.
 */
public final class OptionsMenuFragment extends SectionFragment {
    public final LinkedHashMap viewCache = new LinkedHashMap<>();

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    // Adds no menu items.
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public final void clearCache() {
        this.viewCache.clear();
    }
}
