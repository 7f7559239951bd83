/*
 * Presents a change-password form whose row and button sizes are scaled from the display size, and
 * receives replies through deliver. The button's click goes to a SwitchClickListener built with 0
 * and this activity. Replies whose response.a is 4 are parsed and reported in an info dialog.
 */
package com.soldevan.dalnolia.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.r_2;

import api.ApiResult;

import app.loader.ResultCallback;

import app.util2.AppHelper;

import app.ui.BaseToolbarActivity;
import app.ui.SwitchClickListener;

import app.util.AppUtils;

public class ChangePassWordActivity extends BaseToolbarActivity implements ResultCallback {

    public LinearLayout oldPassLayout;
    public LinearLayout newPassLayout;
    public LinearLayout confirmPassLayout;
    public EditText oldPasswordField;
    public EditText newPasswordField;
    public EditText confirmPasswordField;
    public Button changePasswordButton;

    @Override
    public String getAppTitle() {
        return getString(R.string.changepassword_sm);
    }

    /**
     * Acts only when response.c is true. Within that, only a requestType of 4 is handled, and
     * other values pass through the switch with no effect.
     */
    @Override
    public void deliver(r_2 response) {
        if (response.c) {
            int requestType = response.a;
            ApiResult apiResult;
            switch (requestType) {
                // change password request
                case 4:
                    // response.d is turned into a string and parsed as a changePassword result. On
                    // success a dialog confirms the change with its flag true; otherwise the
                    // server's message is shown under the failure title with the flag false.
                    apiResult = AppHelper.parseResponse("changePassword", requestType, response.d.toString());
                    if (apiResult.success) {
                        AppUtils.showInfoDialog(this, getResources().getString(R.string.changepassword_sm), getResources().getString(R.string.passwordChanged), true);
                    } else {
                        AppUtils.showInfoDialog(this, getResources().getString(R.string.passwordChangedfailed), apiResult.message, false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);
        int height = AppUtils.getDisplayHeight(this);
        int width = AppUtils.getDisplayWidth(this);

        oldPassLayout = (LinearLayout) findViewById(R.id.lnOldPass);
        LinearLayout.LayoutParams propertyParam = (LinearLayout.LayoutParams) oldPassLayout.getLayoutParams();
        // Each of the three rows gets 8.75% of the display height, so 1920 px gives (int)168.0 =
        // 168 px.
        int rowheight = (int) ((height) * 0.0875f);
        propertyParam.height = rowheight;
        oldPassLayout.setLayoutParams(propertyParam);

        newPassLayout = (LinearLayout) findViewById(R.id.lnNewPass);
        propertyParam = (LinearLayout.LayoutParams) newPassLayout.getLayoutParams();
        propertyParam.height = rowheight;
        newPassLayout.setLayoutParams(propertyParam);

        confirmPassLayout = (LinearLayout) findViewById(R.id.lnConfirmPass);
        propertyParam = (LinearLayout.LayoutParams) confirmPassLayout.getLayoutParams();
        propertyParam.height = rowheight;
        confirmPassLayout.setLayoutParams(propertyParam);

        oldPasswordField = (EditText) findViewById(R.id.edtOldPassword);
        newPasswordField = (EditText) findViewById(R.id.edtNewPassword);
        confirmPasswordField = (EditText) findViewById(R.id.edtConfirmPassword);

        changePasswordButton = (Button) findViewById(R.id.btnChangePassword);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The button is 6% of the height, with side margins of 15% of the width and a top margin
        // of one row height. A 1920 by 1080 display gives a 115 px button (115.2 truncated), 162
        // px side margins and a 168 px top margin.
        buttonLayoutParams.height = (int) (height * 0.06f);
        int marginwidth = (int) (width * 0.15f);
        buttonLayoutParams.setMargins(marginwidth, rowheight, marginwidth, 0);
        changePasswordButton.setLayoutParams(buttonLayoutParams);

        oldPasswordField.setBackgroundColor(Color.TRANSPARENT);
        newPasswordField.setBackgroundColor(Color.TRANSPARENT);
        confirmPasswordField.setBackgroundColor(Color.TRANSPARENT);

        changePasswordButton.setOnClickListener(new SwitchClickListener(0, this));
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Back navigation goes through super.onBackPressed, and the superclass handler still
            // runs for the item afterward.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
