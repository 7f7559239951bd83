/*
 * Searches a view tree for views registered in listenerViews and checks the listener list each
 * keeps under androidx's tag_unhandled_key_listeners tag. findUnhandledView descends only through
 * registered views, children from last to first, and calls notifyUnhandledKey on each after its
 * children.
 */
package app.view.helpers;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.R;
import app.util.SqlStrings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class UnhandledKeyDispatcher {

    public WeakHashMap listenerViews = null;

    public SparseArray objectForIds = null;

    public WeakReference organizeView = null;

    public static final ArrayList pendingListeners = new ArrayList();

    public static void notifyUnhandledKey(View v) {
        ArrayList listeners = (ArrayList) v.getTag(
                R.id.tag_unhandled_key_listeners);
        if (listeners != null) {
            // Only the last listener in the list is taken.
            int i = listeners.size() - 1;
            if (i >= 0) {
                SqlStrings.cast(listeners.get(i));
                // Reaching this point is treated as an error.
                throw null;
            }
        }
    }

    public final View findUnhandledView(View v) {
        // A null map or an unregistered view stops the search here, so its children are never
        // visited.
        if (listenerViews == null || !listenerViews.containsKey(v)) {
            return null;
        }

        // Check for a child view dependent to the given view.
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            // Last child first, the one drawn on top.
            for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                View child = findUnhandledView(vg.getChildAt(i));
                if (child != null) {
                    return child;
                }
            }
        }
        // Check if this can notify listeners.
        notifyUnhandledKey(v);

        return null;
    }
}
