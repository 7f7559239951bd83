package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldevan.dalnolia.app.FileChooserActivity;

/**
 * Broadcast receiver that acts on its owner screen. Kind 1: the storage the file chooser browses
 * was removed, so the chooser ends without a file (RESULT_CANCELED).
 */
public final class OwnerBroadcastReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object owner;

    public OwnerBroadcastReceiver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 1:
                ((FileChooserActivity) owner).finishWithFile(null);
                return;
            default:
                throw new IllegalStateException("unknown receiver kind " + kind);
        }
    }
}
