/*
 * ResultListener that discards every Event2 response it receives.
 */
package callback;

import app.callbacks.Event2;

public final class EmptyResultListener implements ResultListener{
    @Override public final void onResult(Event2 response) {
    }
}
