/*
 * Bundles one AppModule, stored in both module and moduleCopy, with a TaskCompletionSource and a
 * new SessionManager.
 */
package app.inject;

import app.common.CallbackBase;
import com.google.android.gms.tasks.TaskCompletionSource;

import session.SessionManager;
import zoom.touch.AppModule;

public final class InstallCallbackHolder extends CallbackBase {
  public final AppModule module;

  public final AppModule moduleCopy;

  public final SessionManager installCallback;

  public final TaskCompletionSource taskSource;

  /**
   * The name argument is not stored. Each holder creates its own SessionManager labelled
   * "OnRequestInstallCallback" with 1.
   */
  public InstallCallbackHolder(AppModule module, TaskCompletionSource taskSource, String name) {
    SessionManager callback = new SessionManager("OnRequestInstallCallback", 1);
    this.module = module;
    this.moduleCopy = module;
    this.installCallback = callback;
    this.taskSource = taskSource;
  }
}
