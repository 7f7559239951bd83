/*
 * Callers set the DialogParams fields, then call create, which reads their current values into a
 * new AlertDialog each time; unset fields are left out.
 */
package dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds an alert dialog from the values set on {@link #params} (a {@link DialogParams}).
 */
public final class DialogBuilder {
    public final Context context;
    /**
     * Typed as Object, so callers and create must cast it to DialogParams.
     */
    public final Object params = new DialogParams();

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialog create() {
        DialogParams p = (DialogParams) params;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (p.title != null) {
            builder.setTitle(p.title);
        }
        if (p.view != null) {
            builder.setView(p.view);
        }
        if (p.positiveButtonText != null) {
            // A button appears only when its text is set.
            builder.setPositiveButton(p.positiveButtonText, p.positiveButtonListener);
        }
        if (p.negativeButtonText != null) {
            builder.setNegativeButton(p.negativeButtonText, p.negativeButtonListener);
        }
        return builder.create();
    }
}
