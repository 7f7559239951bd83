package app.callback;

import dialog.DialogType;

/**
 * Receives the answer to a confirmation dialog; the type tells which dialog it was.
 */
public interface DialogCallback {
    void onPositive(DialogType dialog);

    void onNegative(DialogType dialog);
}
