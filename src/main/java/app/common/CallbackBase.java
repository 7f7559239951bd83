package app.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of the callbacks a bound service calls back into this process through.
 */
public abstract class CallbackBase extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
