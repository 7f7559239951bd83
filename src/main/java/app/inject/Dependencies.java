/*
 * Holds an AppModule and a Context; the constructor also builds a main-looper Handler that it does
 * not keep.
 */
package app.inject;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import zoom.touch.AppModule;

public final class Dependencies {
  public final AppModule module;

  public final Context context;

  public Dependencies(AppModule module, Context context) {
    new Handler(Looper.getMainLooper());
    this.module = module;
    this.context = context;
  }
}
