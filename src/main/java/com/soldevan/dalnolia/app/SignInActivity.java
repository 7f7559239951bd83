/*
 * A sign-in screen with email and password rows and a login button sized from the display
 * dimensions. The login button and the forgot-password text each get a SignInClickListener, with
 * codes 0 and 1. A CameraCaptureHolder is built from the application context and the API. The
 * emailInput and passwordInput aliases are assigned in onCreate before those listeners are
 * created.
 */
package com.soldevan.dalnolia.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnolia.android.network.RetrofitApiClient;

import app.ui.BaseToolbarActivity;
import app.ui.SignInClickListener;

import app.account.CameraCaptureHolder;

import app.util.AppUtils;

/**
 * Sign-in screen. The email field is prefilled with the address last stored under "email" in the
 * "dalnolia" preferences.
 */
public class SignInActivity extends BaseToolbarActivity {


    /**
     * PREFERENCE_NAME, prefsName and KEY_EMAIL name the stored email's location; the same
     * "dalnolia" file also holds SettingsActivity's ISSUE_SUGGESTION flag.
     */
    public final String PREFERENCE_NAME = "dalnolia";
    public final String KEY_EMAIL = "email";
    /**
     * Context.MODE_PRIVATE is 0, the same value passed literally to getSharedPreferences in
     * onCreate.
     */
    public static final int KEY_MODE = Context.MODE_PRIVATE;
    public EditText edtEmail, edtPassword;
    public TextView txtForGotPass;
    public Button btnLogIn;
    public String emailDefault, emailValue;

    public CameraCaptureHolder signInHelper;

    // The same fields under the names the sign-in listener and its result handler use.
    public EditText emailInput, passwordInput;
    /**
     * Not assigned in onCreate; emailDefault and emailValue are the fields filled there.
     */
    public String savedEmail, lastEmail;
    public final String prefsName = PREFERENCE_NAME;

    @Override
    public final String getAppTitle() {
        return getString(R.string.signin);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sign_in);

        int height = AppUtils.getDisplayHeight(this);
        int width = AppUtils.getDisplayWidth(this);

        LinearLayout llEmail = (LinearLayout) findViewById(R.id.lnEmail);
        AppUtils.setLinearLayoutHeight(this, llEmail);

        LinearLayout llPassword = (LinearLayout) findViewById(R.id.lnPassword);
        AppUtils.setLinearLayoutHeight(this, llPassword);

        edtEmail = (EditText) findViewById(R.id.edtEmail);
        LinearLayout.LayoutParams layoutParamsEmail = (LinearLayout.LayoutParams) edtEmail.getLayoutParams();

        edtPassword = (EditText) findViewById(R.id.edtPassword);
        txtForGotPass = (TextView) findViewById(R.id.txtForGotPassword);
        btnLogIn = (Button) findViewById(R.id.btnLogin);
        // Assigned before the listeners are created, so they point at the same views as edtEmail
        // and edtPassword.
        emailInput = edtEmail;
        passwordInput = edtPassword;
        LinearLayout.LayoutParams layoutParamsButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Same proportions as the send button on the report screen. A 1920 px tall, 1080 px wide
        // display gives a height of 115 px, side margins of 162 px and a top margin of 168 px.
        layoutParamsButton.height = (int) (height * 0.06f);
        int margins = (int) (width * 0.15f);
        int topMargin = (int) (height * 0.0875f);
        layoutParamsButton.setMargins(margins, topMargin, margins, 0);
        btnLogIn.setLayoutParams(layoutParamsButton);

        edtEmail.setBackgroundColor(Color.TRANSPARENT);
        edtPassword.setBackgroundColor(Color.TRANSPARENT);

        // One listener class serves both controls. The second argument, 0 or 1, is the only thing
        // that differs between them.
        btnLogIn.setOnClickListener(new SignInClickListener(this, 0));
        txtForGotPass.setOnClickListener(new SignInClickListener(this, 1));

        // Built with the application context rather than this activity.
        signInHelper = new CameraCaptureHolder(this.getApplicationContext(), RetrofitApiClient.INSTANCE.getDalnoliaApi());

        SharedPreferences prefs = getSharedPreferences(PREFERENCE_NAME, 0);
        // With no saved email the default is an empty string, so the field starts blank on first
        // launch.
        emailDefault = prefs.getString(KEY_EMAIL, "");

        edtEmail.setText(emailDefault);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow closes the screen. The event is still passed to the superclass
        // afterwards.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
