/*
 * Dialog button handler that dismisses the dialog and then reports its DialogType item to an
 * ItemListener: kind 0 calls onItemAdded, and any other kind calls onItemRemoved. The dismissal
 * runs first, so the dialog is gone before the listener reacts.
 */
package app.util;

import android.content.DialogInterface;

import dialog.DialogType;
import issues.navigation.ItemListener;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final DialogType item;
    public final ItemListener presenter;
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                dialogInterface.dismiss();
                this.presenter.onItemAdded(this.item);
                break;
            default:
                dialogInterface.dismiss();
                this.presenter.onItemRemoved(this.item);
        }

    }

    public DialogButtonListener(ItemListener presenter, DialogType item, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.item = item;
    }

}
