/*
 * Dialog click handler that starts the stored intent from the stored context. Both switch branches
 * do the same thing, so kind does not change behaviour; showConfirmDialog passes 1.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public final class StartActivityClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final Intent intent;
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                this.context.startActivity(this.intent);
                break;
            default:
                this.context.startActivity(this.intent);
        }

    }

    public StartActivityClickListener(Context context, Intent intent, int kind) {
        this.kind = kind;
        this.context = context;
        this.intent = intent;
    }
}
