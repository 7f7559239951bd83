/*
 * Password-reset screen: onCreate sizes the email row and the reset button from the display size,
 * and gives button clicks to a SwitchClickListener built with code 3 and this activity. The
 * outcome arrives through deliver, which always ends by showing an info dialog, either with the
 * server's message or with a "check your email" prompt.
 */
package com.soldevan.dalnolia.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.r_2;

import app.loader.ResultCallback;

import app.ui.BaseToolbarActivity;
import app.ui.SwitchClickListener;

import api.ApiResult;

import app.util.AppUtils;

import app.util2.AppHelper;

public class ForgotPassActivity extends BaseToolbarActivity implements ResultCallback{

	public EditText emailField;
	public String email;
	public Button resetButton;
	public LinearLayout emailLayout;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_pass);
		emailField = (EditText)findViewById(R.id.edtEmailForgotPass);
		resetButton = (Button)findViewById(R.id.btnResetPass);
		emailField.setBackgroundColor(Color.TRANSPARENT);
		int displayHeight = AppUtils.getDisplayHeight(this);
		int displayWidth = AppUtils.getDisplayWidth(this);
		emailLayout = (LinearLayout)findViewById(R.id.lnEmail);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emailLayout.getLayoutParams();
		// The row height is 8.75% of the display height; on a 1920 px display it is 168 px.
		params.height = (int)(displayHeight * .0875f);
		emailLayout.setLayoutParams(params);
		LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// The button is 6% of the display height (1920 px gives 115). Its left and right margins
		// are each 15% of the display width (1080 px gives 162). Its top margin equals the email
		// row's height.
		paramsButton.height = (int)(displayHeight * .06f);
		paramsButton.setMargins((int)(displayWidth * .15f), params.height, (int)(displayWidth * .15f), 0);
		resetButton.setLayoutParams(paramsButton);

		resetButton.setOnClickListener(new SwitchClickListener(3, this));

	}

	@Override
	public final String getAppTitle() {
		return getString(R.string.forgot_password);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Home closes the screen without setting a result.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void deliver(r_2 result) {
		 // When result.c is false, result.e is cast to String and shown in an "Error" dialog.
		 // Otherwise only result.a == 5 is handled: result.d's text is parsed under "signInUser",
		 // and any other value of result.a shows nothing.
		 if (result.c) {
			switch (result.a) {
			case 5:
				ApiResult res =  AppHelper.parseResponse("signInUser", result.a, result.d.toString());
				if(!res.success){
					AppUtils.showInfoDialog(this,getResources().getString(R.string.forgot_password), res.message,false);
				}
				else{
					AppUtils.showInfoDialog(this,getResources().getString(R.string.forgot_password),getResources().getString(R.string.Check_your_email_to_get_password),true);
				}
				break;
			}
		}else{
			AppUtils.showInfoDialog(this, "Error", (String) result.e,false);
		}
	}

}
