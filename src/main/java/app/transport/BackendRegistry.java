/*
 * Creates each named TransportBackend once and reuses it: getBackend returns a stored backend, or
 * else looks up a CctBackendFactory, builds the backend from the shared config's context, both
 * clocks and the name, and stores it. The method is synchronized, so concurrent first calls for
 * one name build a single backend.
 */
package app.transport;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.gms.internal.measurement.g3_2;

import java.util.HashMap;

public final class BackendRegistry {
   public final g3_2 factories;
   public final BackendConfig config;
   public final HashMap backends;


   public BackendRegistry(Context context, BackendConfig config) {
      g3_2 factories = new g3_2(context, 12);
      this.backends = new HashMap();
      this.factories = factories;
      this.config = config;
   }

   
   public final synchronized TransportBackend getBackend(String backendName) {
      if (this.backends.containsKey(backendName))
         return (TransportBackend) this.backends.get(backendName);

       CctBackendFactory factory = this.factories.g(backendName);
      // Unknown names return null and are not stored, so each later call repeats the lookup.
      if (factory == null) {
         return null;
      }
      TransportBackend backend = factory.create(new BackendRequest(this.config.context,
               this.config.wallClock, this.config.uptimeClock, backendName));
      this.backends.put(backendName, backend);
      return backend;
   }
}
