package provider;

import android.os.SystemClock;

/**
 * A clock: kind 0 reads the wall time, any other kind the time since boot, in milliseconds.
 */
public final class ValueProvider {
    public final int kind;

    public ValueProvider(int kind) {
        this.kind = kind;
    }

    public final long getTime() {
        return kind == 0 ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
    }
}
