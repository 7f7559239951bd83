/*
 * Passes a host Fragment's lifecycle events on to LifecycleCallback objects registered by string
 * key, and records the last event reached as an integer state. Each of onCreate, onStart,
 * onResume, onStop and onDestroy calls super, sets the state, then forwards the event to every
 * registered callback in map order. Saved state is split per callback: onSaveInstanceState gives
 * each callback its own bundle under its key, and onCreate hands that sub-bundle back. A callback
 * added after creation is replayed through the steps already reached, by a task posted to the main
 * thread that uses the stored state and saved bundle.
 */
package app.support;

import android.content.Intent;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import collection.CompactMap;

public final class LifecycleFragment extends Fragment implements com.google.android.gms.common.api.internal.LifecycleFragment {
    /**
     * Bundle passed to onCreate, kept so that addCallback's replay can give a late callback its
     * sub-bundle; null when there was no saved state.
     */
    public Bundle savedState;
    /**
     * Each key doubles as the bundle key for that callback's saved state, so onSaveInstanceState
     * and onCreate must use
     * identical keys.
     */
    public final Map lifecycleCallbacks = Collections.synchronizedMap(new CompactMap());
    /**
     * Zero until onCreate runs; isCreated and isStarted read it.
     */
    public int lifecycleState = 0;

    static {
        new WeakHashMap();
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        Iterator it = this.lifecycleCallbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).onActivityResult(i, i2, intent);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // lifecycleState moves through onCreate 1, onStart 2, onResume 3, onStop 4, onDestroy 5,
        // in the order those methods are called.
        this.lifecycleState = 1;
        this.savedState = bundle;
        // A callback gets null when no saved bundle exists or when nothing was stored under its
        // key.
        for (Map.Entry entry : (Set<Map.Entry>) this.lifecycleCallbacks.entrySet()) {
            ((LifecycleCallback) entry.getValue()).onCreate(bundle != null ? bundle.getBundle((String) entry.getKey()) : null);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.lifecycleState = 5;
        Iterator it = this.lifecycleCallbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).onDestroy();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.lifecycleState = 3;
        Iterator it = this.lifecycleCallbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).onResume();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Every callback writes into a fresh bundle, so one callback cannot overwrite another's
        // entries.
        for (Map.Entry entry : (Set<Map.Entry>) this.lifecycleCallbacks.entrySet()) {
            Bundle bundle2 = new Bundle();
            ((LifecycleCallback) entry.getValue()).onSaveInstanceState(bundle2);
            bundle.putBundle((String) entry.getKey(), bundle2);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.lifecycleState = 2;
        Iterator it = this.lifecycleCallbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).onStart();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.lifecycleState = 4;
        Iterator it = this.lifecycleCallbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).onStop();
        }
    }

    @Override
    public final void dump(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr) {
        super.dump(str, fileDescriptor, printWriter, strArr);
        Iterator it = this.lifecycleCallbacks.values().iterator();
        while (it.hasNext()) {
            // only checks each callback for null
            ((LifecycleCallback) it.next()).getClass();
        }
    }
    @Override
    public final Activity getLifecycleActivity() {
        // Fragment.getActivity returns null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public final LifecycleCallback getCallbackOrNull(String key, Class cls) {
        // Returns null when no callback has this key; Class.cast throws ClassCastException if the
        // stored callback is not a cls.
        return (LifecycleCallback) cls.cast(this.lifecycleCallbacks.get(key));
    }

    /**
     * Registers callback under key. A callback added after onCreate is brought up to the
     * fragment's current state on the main thread.
     */
    @Override
    public final void addCallback(final String key, final LifecycleCallback callback) {
        if (this.lifecycleCallbacks.containsKey(key)) {
            throw new IllegalArgumentException("LifecycleCallback with tag " + key + " already added to this fragment.");
        }
        this.lifecycleCallbacks.put(key, callback);
        // At state 0 nothing is posted, because the fragment's own onCreate will reach the new
        // callback through the map.
        if (this.lifecycleState > 0) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The state is read when the task runs, not when it was posted. For example, a
                    // callback added at state 2 whose task runs after onResume sees 3 and gets
                    // onCreate, onStart and onResume.
                    int state = LifecycleFragment.this.lifecycleState;
                    Bundle saved = LifecycleFragment.this.savedState;
                    if (state >= 1) {
                        callback.onCreate(saved != null ? saved.getBundle(key) : null);
                    }
                    if (state >= 2) {
                        callback.onStart();
                    }
                    if (state >= 3) {
                        callback.onResume();
                    }
                    if (state >= 4) {
                        callback.onStop();
                    }
                    if (state >= 5) {
                        callback.onDestroy();
                    }
                }
            });
        }
    }

    @Override
    public final boolean isCreated() {
        return this.lifecycleState > 0;
    }

    @Override
    public final boolean isStarted() {
        // True for states 2 through 5, so also after onStop and onDestroy.
        return this.lifecycleState >= 2;
    }
}
