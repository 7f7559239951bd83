/*
 * Presents a sheet offering sign-in, account creation or a "later" dismissal. Taps on sign-in or
 * create-account start the matching activity for a result. onActivityResult then decides whether
 * the sheet closes. The "later" label becomes a cancel label when the launching intent marks the
 * sheet as not coming from the launcher.
 */
package com.dalnolia.android.actionsheets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.ProgressFragment;

import com.soldevan.dalnolia.app.CreateAccountActivity;
import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SignInActivity;

public class CreateAccountActionSheet extends ProgressFragment implements View.OnClickListener {

	public TextView signInView;
    public TextView createAccountView;
    public TextView laterView;

	/**
	 * Request codes tell the two started flows apart in onActivityResult, so they must stay
	 * distinct from each other.
	 */
	public final int signInRequestCode = 101;
	public final int createAccountRequestCode = 102;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// For sign-in or account creation, the sheet closes when the flow was not
		// completed and stays open after success.
		if(requestCode == signInRequestCode || requestCode == createAccountRequestCode)
		{
			if( resultCode != Activity.RESULT_OK )
			{
				this.finish();
			}
		}
		else
		{
			// A result for any other request code closes the sheet whatever the result code was.
			this.finish();
		}
	}

	@Override
	public void onClick(View view) {
		// Views are compared by identity with the fields set in onCreate, so onCreate must run
		// before any click arrives.
		if( view == createAccountView )
		{
			Intent createAccountActivity = new Intent(CreateAccountActionSheet.this, CreateAccountActivity.class);
			this.startActivityForResult(createAccountActivity, createAccountRequestCode);
		}
		else if( view == laterView )
		{
			this.finish();
		}
		else if( view == signInView )
		{
			Intent signInActivity = new Intent(CreateAccountActionSheet.this, SignInActivity.class);
			this.startActivityForResult(signInActivity, signInRequestCode);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.create_account_actionsheet);

		signInView = (TextView)findViewById(R.id.txtSignIn);
		createAccountView = (TextView)findViewById(R.id.txtCreateAccount);
		laterView = (TextView)findViewById(R.id.txtLater);

		// If the extra is missing, the default of true keeps the "later" label.
		boolean isLauncher = getIntent().getBooleanExtra("isLauncher", true);
		if(!isLauncher)
		{
			laterView.setText(getApplicationContext().getResources().getString(R.string.cancel));
		}

		createAccountView.setOnClickListener(this);
		signInView.setOnClickListener(this);
		laterView.setOnClickListener(this);
	}
}
