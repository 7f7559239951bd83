package issues.navigation;

import dialogs.DialogType;

/**
 * Notified when an item of a given dialog type is added or removed.
 */
public interface ItemListener {
    void onItemAdded(DialogType dialogType);

    void onItemRemoved(DialogType dialogType);
}
