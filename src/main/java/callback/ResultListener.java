/*
 * Callback contract that delivers one Event2 response through onResult.
 */
package callback;

import app.callbacks.Event2;

public interface ResultListener {
    void onResult(Event2 response);
}
