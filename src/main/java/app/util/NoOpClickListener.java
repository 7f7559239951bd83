/*
 * Click handler that does nothing; its kind argument is ignored.
 */
package app.util;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public NoOpClickListener(int kind) {
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
    }
}
