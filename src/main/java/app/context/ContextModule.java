package app.context;

import android.content.Context;

/**
 * Supplies the application context to the components built from it.
 */
public final class ContextModule {
    public final Context context;

    public ContextModule(Context context, int unused) {
        this.context = context;
    }
}
