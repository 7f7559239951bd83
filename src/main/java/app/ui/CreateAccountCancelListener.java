package app.ui;

import android.content.DialogInterface;

import com.soldevan.dalnolia.app.CreateAccountActivity;

/**
 * Cancelling the dialog does nothing beyond the static field read below.
 */
public final class CreateAccountCancelListener implements DialogInterface.OnCancelListener {
  @Override
  public final void onCancel(DialogInterface dialog) {
    // Only reads the static field, which makes sure CreateAccountActivity is initialized.
    int state = CreateAccountActivity.DEFAULT_STATE;
  }
}
