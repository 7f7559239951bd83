package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the sheet or dialog it was set on (the cancel rows of the form and template sheets).
 * The code tells which sheet it belongs to.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int code;

    public ClickActionListener(Dialog dialog, int code) {
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
