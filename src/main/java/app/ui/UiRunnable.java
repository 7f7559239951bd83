/*
 * Runs one of four small tasks picked by taskId, on a target cast to the type that task expects:
 * handling the launcher's incoming intent, submitting an ActionDispatcher through a presenter's
 * executor, starting registration, or by default dismissing a PopupWindow.
 */
package app.ui;

import android.widget.PopupWindow;

import app.executor.TaskExecutor;
import app.presenter.Presenter;
import app.registration.RegistrationController;

import com.soldevan.dalnolia.app.LauncherActivity;

public final class UiRunnable implements Runnable {
  public final Object target;
  public final int taskId;

  public UiRunnable(int taskId, Object target) {
    this.taskId = taskId;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (this.taskId) {
      case 0:
        LauncherActivity launcherActivity = (LauncherActivity) this.target;
        launcherActivity.handleIncomingIntent();
        return;
      case 1:
        Presenter presenter = (Presenter) this.target;
        // getClass() serves only as a null check and throws NullPointerException if the target is
        // null.
        presenter.getClass();
        ActionDispatcher actionDispatcher = new ActionDispatcher(20, presenter);
        ((TaskExecutor) presenter.taskExecutor).execute(actionDispatcher);
        return;
      case 2:
        RegistrationController registrationController = (RegistrationController) this.target;
        registrationController.register(false);
        return;
      default:
        ((PopupWindow) this.target).dismiss();
        return;
    }
  }
}
