/*
 * Builds a new object on every get(), chosen by serviceKind: 0 gives a BackendConfig from a
 * Context and two Clocks, and any other value gives a JobScheduler from a Context, a String name
 * and an int. The same three suppliers feed both cases, so their values must match the kind or the
 * casts throw ClassCastException.
 */
package app.transport;

import scheduling.JobScheduler;

import android.content.Context;

import time.Clock;

import providers.Provider;

import suppliers.Supplier;

public final class ServiceFactory implements Provider {
   public final Supplier contextProvider;
   public final Supplier secondProvider;
   public final Supplier thirdProvider;
   public final int serviceKind;

   public ServiceFactory(Supplier contextProvider, Supplier secondProvider, Supplier thirdProvider, int serviceKind) {
      this.serviceKind = serviceKind;
      this.contextProvider = contextProvider;
      this.secondProvider = secondProvider;
      this.thirdProvider = thirdProvider;
   }

   
   @Override
   public final Object get() {
      int serviceKind = this.serviceKind;
      Supplier thirdSupplier = this.thirdProvider;
      Supplier secondSupplier = this.secondProvider;
      Supplier contextSupplier = this.contextProvider;
      Context context;
      switch (serviceKind) {
         case 0:
            context = (Context) contextSupplier.get();
            Clock wallClock = (Clock) secondSupplier.get();
            Clock uptimeClock = (Clock) thirdSupplier.get();
            return new BackendConfig(context, wallClock, uptimeClock);
         default:
            context = (Context) contextSupplier.get();
            String serviceName = (String) secondSupplier.get();
            // A null Integer throws NullPointerException on unboxing; the int is passed before the
            // name, the reverse of the supplier order.
            int intValue = (Integer) thirdSupplier.get();
            return new JobScheduler(context, intValue, serviceName);
         }
   }
}
