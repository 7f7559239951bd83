/*
 * Holds a set of routes that removeRoute and getRoutes both guard with the instance's lock.
 */
package libraries;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Route;

public final class RouteRegistry {
    public static volatile RouteRegistry instance;
    public final HashSet routes;

    public final synchronized void removeRoute(Route route) {
        Intrinsics.checkNotNullParameter(route, "route");
        this.routes.remove(route);
    }

    public final Set getRoutes() {
        synchronized (this) {
            // Returns a read-only copy, so later adds and removes do not show through it.
            return Collections.unmodifiableSet(new LinkedHashSet(this.routes));
        }
    }

    /**
     * Kind 1 keeps insertion order with a LinkedHashSet, and any other kind uses an unordered
     * HashSet. That choice also decides the order in which getRoutes and describe report routes.
     */
    public RouteRegistry(int kind) {
        if (kind != 1) {
            this.routes = new HashSet();
            return;
        }
        this.routes = new LinkedHashSet();
    }
}
