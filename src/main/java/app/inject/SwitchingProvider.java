/*
 * Builds a value on get according to switchId. With 0, it wraps the ContextProvider's Context in a
 * new AppModule. With 1, it returns the factory's own product cast to Dependencies. Any other id
 * builds a CacheSizeCalculator from that Context. Each branch throws NullPointerException instead
 * of yielding null.
 */
package app.inject;

import android.content.Context;

import com.google.firebase.inject.Provider;
import zoom.touch.AppModule;

public final class SwitchingProvider implements Provider {
  public final Provider factory;

  public final int switchId;

  public SwitchingProvider(Provider factory, int switchId) {
    this.factory = factory;
    this.switchId = switchId;
  }

  @Override
  public final Object get() {
    // Ids other than 1 cast the factory to ContextProvider and read module.context directly, so a
    // different factory type throws ClassCastException.
    switch (switchId) {
      case 0:
        Context c1 = ((ContextProvider) factory).module.context;
        if (c1 == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        return new AppModule(c1);
      case 1:
        app.inject.Dependencies result = ((Dependencies)factory.get());
        if (result == null)
           throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        return result;
      default:
        Context c2 = ((ContextProvider) factory).module.context;
        if (c2 == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        return new CacheSizeCalculator(c2);
    }
  }
}
