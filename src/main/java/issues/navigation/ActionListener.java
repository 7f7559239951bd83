package issues.navigation;

import java.util.HashMap;

/**
 * Callbacks for list actions: filtering, clearing, reloading and showing errors.
 */
public interface ActionListener {
    void applyFilter(HashMap filters, boolean force);

    void clear();

    void onStart();

    void reload();

    void showError(String message);
}
