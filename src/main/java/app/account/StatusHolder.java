/*
 * Starts one of two sign-out coroutines on its own IO-dispatcher scope, chosen by the kind given
 * at construction. The coroutine receives this holder, and state and data are one shared LiveData
 * instance.
 */
package app.account;

import androidx.lifecycle.MutableLiveData;

import app.inject.ColorBlender;

import dispatchers.DispatcherHolder;

import kotlinx.coroutines.internal.ContextScope;

import org.jetbrains.annotations.NotNull;

public final class StatusHolder {

    @NotNull
    public final MutableLiveData state;

    @NotNull
    public final MutableLiveData data;

    @NotNull
    public final ContextScope scope;
    public final int kind;

    public StatusHolder(final int kind) {
        this.kind = kind;
        this.scope = ColorBlender.createScope(DispatcherHolder.io);
        // both fields expose the same LiveData instance
        this.data = this.state = new MutableLiveData();
    }

    /** The LiveData the sign-out jobs post true to when they are done (the same as state). */
    public final MutableLiveData getLogoutLiveData() {
        return state;
    }

    public final void launch() {
        final int kind = this.kind;
        final ContextScope scope = this.scope;
        // Kind 0 runs LogoutSyncCoroutine, and every other value runs LogoutSyncCoroutine2; each
        // call starts a new job on the same scope.
        switch (kind) {
            default: {
                ColorBlender.launch(scope, null, new LogoutSyncCoroutine2(this, null), 3);
                return;
            }
            case 0: {
                ColorBlender.launch(scope, null, new LogoutSyncCoroutine(this, null), 3);
                return;
            }
        }
    }
}
