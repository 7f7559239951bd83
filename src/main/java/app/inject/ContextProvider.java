/*
 * Supplies the Context held by a ContextModule on each get, and throws NullPointerException
 * instead of ever returning null.
 */
package app.inject;

import android.content.Context;

import com.google.firebase.inject.Provider;
import app.context.ContextModule;

public final class ContextProvider implements Provider {
  public final ContextModule module;

  public ContextProvider(ContextModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    Context c = module.context;
    if (c == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return c;
  }
}
