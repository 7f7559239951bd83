package app.support;

import android.content.Intent;
import android.os.Bundle;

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

public final class LifecycleFragment extends Fragment implements IssueClickListener {
    public Bundle savedState;
    /**
     * Each key doubles as the bundle key for that callback's saved state, so Q and F must use
     * identical keys.
     */
    public final Map lifecycleCallbacks = Collections.synchronizedMap(new CompactMap());
    public int lifecycleState = 0;

    static {
        new WeakHashMap();
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Every registered callback receives the result, whatever the request code.
        Iterator it = this.lifecycleCallbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).onActivityResult(i, i2, intent);
        }
    }

    @Override
    public final void F(Bundle bundle) {
        super.F(bundle);
        // lifecycleState moves through F 1, R 2, P 3, S 4, I 5, in the order those methods are
        // called.
        this.lifecycleState = 1;
        this.savedState = bundle;
        for (Map.Entry entry : (Set<Map.Entry>) this.lifecycleCallbacks.entrySet()) {
            ((LifecycleCallback) entry.getValue()).c(bundle != null ? bundle.getBundle((String) entry.getKey()) : null);
        }
    }

    @Override
    public final void I() {
        this.T = true;
        this.lifecycleState = 5;
        Iterator it = this.lifecycleCallbacks.values().iterator();
        while (it.hasNext()) {
            // only checks each callback for null
            ((LifecycleCallback) it.next()).getClass();
        }
    }

    @Override
    public final void P() {
        this.T = true;
        this.lifecycleState = 3;
        Iterator it = this.lifecycleCallbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).d();
        }
    }

    @Override
    public final void Q(Bundle bundle) {
        for (Map.Entry entry : (Set<Map.Entry>) this.lifecycleCallbacks.entrySet()) {
            // Every callback gets a fresh sub-bundle, even one that writes nothing, so each key is
            // always present on restore.
            Bundle bundle2 = new Bundle();
            ((LifecycleCallback) entry.getValue()).e(bundle2);
            bundle.putBundle((String) entry.getKey(), bundle2);
        }
    }

    @Override
    public final void R() {
        this.T = true;
        this.lifecycleState = 2;
        Iterator it = this.lifecycleCallbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).f();
        }
    }

    @Override
    public final void S() {
        this.T = true;
        this.lifecycleState = 4;
        Iterator it = this.lifecycleCallbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).g();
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
}
