/*
 * Pairs a ConnectionResult with an int error code; the constructor runs Preconditions.checkNotNull
 * on the result before storing either value.
 */
package app.support;

import com.google.android.gms.common.ConnectionResult;

import app.callbacks.Preconditions;

public final class ConnectionResultHolder {
    public final int errorCode;
    public final ConnectionResult result;

    public ConnectionResultHolder(ConnectionResult result, int errorCode) {
        Preconditions.checkNotNull(result);
        this.result = result;
        this.errorCode = errorCode;
    }
}
