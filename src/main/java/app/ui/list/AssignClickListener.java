package app.ui.list;

import android.view.View;

import app.form.ui.FormsFragment;
import issues.navigation.FormsActionListener;

/**
 * Starts assigning the form with the given id when an assign view is clicked.
 * The kind tells which view it was set on; every kind does the same.
 */
public final class AssignClickListener implements View.OnClickListener {
    /**
     * Both values lead to the same action in onClick. FormCursorAdapter passes 0 and 1 for its two
     * views.
     */
    public final int kind;
    public final FormsActionListener listener;
    public final String itemId;

    public AssignClickListener(final FormsActionListener listener,
                               String itemId, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // A null listener makes the click do nothing. A non-null one must be a
                // FormsFragment or the cast throws.
                if (listener != null) {
                    ((FormsFragment) listener).startAssign(itemId);
                }
                return;
            default:
                if (listener != null) {
                    ((FormsFragment) listener).startAssign(itemId);
                }
                return;
        }
    }
}
