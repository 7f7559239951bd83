/*
 * Handles the sign-in screen's buttons: action 0 validates the email and password fields and
 * starts an asynchronous sign-in, and any other action opens the forgot-password screen.
 */
package app.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.soldevan.dalnolia.app.ForgotPassActivity;
import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SignInActivity;

import app.account.SignInProcessor;
import app.inject.ColorBlender;
import app.account.CameraCaptureHolder;
import app.util.AppUtils;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SignInClickListener implements View.OnClickListener {
    public final SignInActivity activity;
    public final int action;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // Both fields must be non-empty; otherwise the same invalid email or password
                // dialog shown for a bad address appears below.
                if (!TextUtils.isEmpty(this.activity.emailInput.getText().toString())
                        && !TextUtils.isEmpty(this.activity.passwordInput.getText().toString())) {
                    Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                    String email = this.activity.emailInput.getText().toString().trim();
                    Matcher matcher = emailPattern.matcher(email);
                    // The email is trimmed before it is matched against the platform email
                    // pattern, so surrounding spaces do not fail validation.
                    boolean isValidEmail = matcher.matches();

                    if (!isValidEmail) {
                        Resources res = this.activity.getResources();
                        String title = res.getString(R.string.Login);

                        Resources res2 = this.activity.getResources();
                        String message = res2.getString(R.string.invalid_email_or_password);

                        AppUtils.showInfoDialog(
                                this.activity,
                                title, message,
                                false);
                        return;
                    }

                    String userEmail = this.activity.emailInput.getText().toString().trim();
                    // savedEmail gets the trimmed email and lastEmail gets the trimmed password
                    // text; both are read back below as the values sent.
                    this.activity.savedEmail = userEmail;
                    this.activity.lastEmail = this.activity.passwordInput.getText().toString().trim();
                    // The progress indicator is shown before the request starts.
                    this.activity.showProgress();

                    CameraCaptureHolder signInHelper = this.activity.signInHelper;

                    String emailToVerify = this.activity.savedEmail;
                    String authToken = this.activity.lastEmail;

                    // The device's Android ID from Settings.Secure is passed to the processor
                    // along with the email.
                    String deviceId = Settings.Secure.getString(
                            this.activity.getContentResolver(),
                            "android_id");

                    androidx.lifecycle.MutableLiveData signInResult = new androidx.lifecycle.MutableLiveData();
                    // Request fields: the command name signInUser plus the email and password.
                    Hashtable<String, String> signValues = new Hashtable<>();
                    signValues.put("cmd", "signInUser");
                    signValues.put("email", emailToVerify);
                    signValues.put("password", authToken);

                    // Runs a SignInProcessor in the sign-in helper's coroutine scope, handing it
                    // signInResult along with the request values, email and device ID.
                    ColorBlender.launch(
                            (kotlinx.coroutines.CoroutineScope) signInHelper.scope,
                            null,
                            new SignInProcessor(
                                    signInHelper,
                                    signInResult,
                                    signValues, emailToVerify, deviceId, null), 3);

                    // The same result object given to the processor gets the callback here, so the
                    // response reaches ActionDispatcher with action 15.
                    signInResult.observe(this.activity, new ActionDispatcher(15, this.activity));
                    // Returning here keeps the flow from reaching the error dialog below.
                    return;
                }
                AppUtils.showInfoDialog(this.activity, this.activity.getResources().getString(R.string.Login), this.activity.getResources().getString(R.string.invalid_email_or_password), false);
                break;
            default:
                // Any action other than 0 opens ForgotPassActivity.
                this.activity.startActivity(new Intent(this.activity, ForgotPassActivity.class));
                break;
        }
    }

    public SignInClickListener(SignInActivity activity, int i) {

        this.action = i;
        this.activity = activity;
    }
}
