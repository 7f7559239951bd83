package issues.navigation;

import java.util.HashMap;

/**
 * Callbacks for list actions: filtering, clearing, reloading and showing errors.
 */
public interface ActionListener {
    void applyFilter(HashMap filters, boolean force);

    void clear();

    /** A filter screen has opened on the host; by default the host hides its tab bar. */
    default void onStarted() {
        hideTabWidget();
    }

    default void hideTabWidget() {
    }

    void reload();

    void showError(String message);
}
