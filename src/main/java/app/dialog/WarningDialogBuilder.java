/*
 * Builds a titled AlertDialog on the owner, which must be a Context, and turns its two buttons
 * into ItemListener calls that carry the caller's DialogType. showWarning and showDialog pass
 * straight to show.
 */
package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import dialog.DialogType;
import issues.navigation.ItemListener;

/**
 * Shows a two-button warning dialog and reports the answer to an ItemListener: the positive
 * button calls onItemAdded(type), the negative one onItemRemoved(type). The type tells the
 * listener which of its dialogs answered.
 */
public class WarningDialogBuilder {
    public final Object owner;
    public final int kind;

    public WarningDialogBuilder(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public final void show(final ItemListener listener, final DialogType type, String title, String message,
                           String positive, String negative) {
        // The cast throws ClassCastException when owner is not a Context.
        AlertDialog.Builder builder = new AlertDialog.Builder((Context) owner);
        builder.setTitle(title);
        builder.setMessage(message);
        // Not cancelable, so back or an outside tap cannot close it; only a button closes it, and
        // that button also calls the listener.
        builder.setCancelable(false);
        builder.setPositiveButton(positive, (dialog, which) -> {
            dialog.dismiss();
            // The type tells the listener which of its dialogs answered.
            listener.onItemAdded(type);
        });
        builder.setNegativeButton(negative, (dialog, which) -> {
            dialog.dismiss();
            listener.onItemRemoved(type);
        });
        builder.create().show();
    }

    public final void showWarning(ItemListener listener, DialogType type, String title, String message,
                                  String positive, String negative) {
        show(listener, type, title, message, positive, negative);
    }

    public final void showDialog(ItemListener listener, DialogType type, String title, String message,
                                 String positive, String negative) {
        show(listener, type, title, message, positive, negative);
    }
}
