/*
 * Builds a space-separated name/version description of a fixed set of libraries once. At describe
 * time it appends whatever the shared RouteRegistry currently holds.
 */
package libraries;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionSet {
    public final String description;
    public final RouteRegistry registry;

    /**
     * The set {a/1, b/2} joins to 'a/1 b/2' in iteration order, and an empty set gives an empty
     * string. Every element must be a LibraryVersion, or the cast throws.
     */
    public static String joinLibraries(Set libraries) {
        StringBuilder sb = new StringBuilder();
        Iterator lastIt = libraries.iterator();
        while (lastIt.hasNext()) {
            LibraryVersion version = (LibraryVersion) lastIt.next();
            sb.append(version.libraryName).append('/').append(version.version);
            if (lastIt.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String describe() {
        RouteRegistry registry = this.registry;
        Set entries;
        synchronized (registry.routes) {
            entries = Collections.unmodifiableSet(registry.routes);
        }
        // The emptiness check and the appended list come from two separate reads of the registry.
        return entries.isEmpty() ? this.description : this.description + " " + joinLibraries(registry.getRoutes());
    }

    public LibraryVersionSet(Set libraries, RouteRegistry registry) {
        this.description = joinLibraries(libraries);
        this.registry = registry;
    }
}
