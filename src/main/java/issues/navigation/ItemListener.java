/*
 * Defines callbacks for items added or removed per dialog type; the confirm and cancel hooks
 * default to doing nothing.
 */
package issues.navigation;

import dialog.DialogType;

public interface ItemListener {
    void onItemAdded(DialogType dialogType);

    void onItemRemoved(DialogType dialogType);

    default void onDialogConfirmed(DialogType dialogType) {
    }

    default void onDialogCancelled(DialogType dialogType) {
    }
}
