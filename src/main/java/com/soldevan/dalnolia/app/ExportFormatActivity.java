/*
 * Lets the user pick an export format, PDF, Word or CSV, and returns it to the caller as
 * EXPORT_TAG_TYPE in the result intent. onCreate marks the format passed in that same extra with a
 * visible check icon. Tapping an allowed option marks it, sets RESULT_OK and finishes. PDF is
 * always allowed, while Word and CSV need a license key or the value "pro" in the user's country
 * field; otherwise they open AccountUpgradeActivity without returning a result. deliver handles a
 * result from the ResultCallback interface and can also lead to the upgrade screen.
 */
package com.soldevan.dalnolia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.r_2;

import com.dalnolia.android.data.UserData;

import app.loader.ResultCallback;

import app.ui.BaseToolbarActivity;

import java.util.ArrayList;

import api.ApiResult;

import app.util.AppUtils;

import app.util2.AppHelper;

import app.database.RoleHolder;
import app.database.ConstantsHolderTwo;

public class ExportFormatActivity extends BaseToolbarActivity implements
		android.view.View.OnClickListener, ResultCallback {

	public RelativeLayout pdfOption, wordOption, csvOption;
	public TextView pdfLabel, wordLabel, csvLabel;

	public ImageView pdfIcon, wordIcon, csvIcon;
	public Intent resultIntent;

	public Bundle inputExtras = null;
	public String exportType = null;
	public UserData userData;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning result, whatever its code, re-shows the PDF mark; the other marks keep
		// their state.
		pdfIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_export_format);

		userData = RoleHolder.dao.getCurrentUser();

		// Each option row is 8.75% of the display height, for example 168 px at 1920 px.
		int height = AppUtils.getDisplayHeight(this);
		AppUtils.getDisplayWidth(this);

		pdfIcon = (ImageView) findViewById(R.id.imgPdf);
		wordIcon = (ImageView) findViewById(R.id.imgWord);
		csvIcon = (ImageView) findViewById(R.id.imgCsv);

		pdfLabel = (TextView) findViewById(R.id.txt_pdf);
		wordLabel = (TextView) findViewById(R.id.txt_word);
		csvLabel = (TextView) findViewById(R.id.txt_csv);

		pdfOption = (RelativeLayout) findViewById(R.id.rlPdf);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pdfOption
				.getLayoutParams();
		params.height = (int) (0.0875f * height);
		pdfOption.setLayoutParams(params);

		wordOption = (RelativeLayout) findViewById(R.id.rlWord);
		params = (LinearLayout.LayoutParams) wordOption.getLayoutParams();
		params.height = (int) (0.0875f * height);
		wordOption.setLayoutParams(params);

		csvOption = (RelativeLayout) findViewById(R.id.rlCsv);
		params = (LinearLayout.LayoutParams) csvOption.getLayoutParams();
		params.height = (int) (0.0875f * height);
		csvOption.setLayoutParams(params);

		inputExtras = getIntent().getExtras();

		if (inputExtras != null) {
			// The extra is compared, ignoring case, with PDF, Word and CSV (Excel); any other
			// value, or none, leaves every mark as the layout sets it.
			if (inputExtras.getString("EXPORT_TAG_TYPE") != null) {
				exportType = inputExtras.getString("EXPORT_TAG_TYPE");
			}

			if ("PDF".equalsIgnoreCase(exportType)) {
				pdfIcon.setVisibility(View.VISIBLE);
				wordIcon.setVisibility(View.INVISIBLE);
				csvIcon.setVisibility(View.INVISIBLE);
			} else if ("Word".equalsIgnoreCase(exportType)) {
				pdfIcon.setVisibility(View.INVISIBLE);
				wordIcon.setVisibility(View.VISIBLE);
				csvIcon.setVisibility(View.INVISIBLE);
			} else if ("CSV (Excel)".equalsIgnoreCase(exportType)) {
				pdfIcon.setVisibility(View.INVISIBLE);
				wordIcon.setVisibility(View.INVISIBLE);
				csvIcon.setVisibility(View.VISIBLE);
			}
		}

		wordOption.setOnClickListener(this);
		pdfOption.setOnClickListener(this);
		csvOption.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.rlPdf) {
			pdfIcon.setVisibility(View.VISIBLE);
			csvIcon.setVisibility(View.INVISIBLE);
			wordIcon.setVisibility(View.INVISIBLE);

			resultIntent = new Intent();
			Bundle b = new Bundle();
			// The returned value is the label's displayed text, so the caller receives whatever
			// the option shows; onCreate compares that text against the three names above.
			b.putString("EXPORT_TAG_TYPE", pdfLabel.getText().toString());
			resultIntent.putExtras(b);
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		} else if (v.getId() == R.id.rlWord) {
			// && binds tighter than ||, so the option is allowed when the key is non-null and
			// non-empty, or when the country equals "pro" ignoring case; a null key with country
			// "pro" still passes.
			String lkey = ConstantsHolderTwo.EMPTY.getUserInfo(userData.userId).licenseKey;
			if (lkey != null && !lkey.isEmpty()
					|| userData.country.equalsIgnoreCase("pro")) {
				csvIcon.setVisibility(View.INVISIBLE);
				wordIcon.setVisibility(View.VISIBLE);
				pdfIcon.setVisibility(View.INVISIBLE);
				resultIntent = new Intent();
				Bundle b = new Bundle();
				b.putString("EXPORT_TAG_TYPE", wordLabel.getText().toString());
				resultIntent.putExtras(b);
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			} else {
				// Without that right no result is set, and this screen stays open beneath the
				// upgrade screen.
				Intent i = new Intent(this, AccountUpgradeActivity.class);
				startActivity(i);
			}

		} else if (v.getId() == R.id.rlCsv) {
			// Same license check as for Word.
			String lkey = ConstantsHolderTwo.EMPTY.getUserInfo(userData.userId).licenseKey;
			if (lkey != null && !lkey.isEmpty()
					|| userData.country.equalsIgnoreCase("pro")) {

				csvIcon.setVisibility(View.VISIBLE);
				wordIcon.setVisibility(View.INVISIBLE);
				pdfIcon.setVisibility(View.INVISIBLE);
				resultIntent = new Intent();
				Bundle b = new Bundle();
				b.putString("EXPORT_TAG_TYPE", csvLabel.getText().toString());
				resultIntent.putExtras(b);
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			} else {
				Intent i = new Intent(this, AccountUpgradeActivity.class);
				startActivity(i);
			}
		}

		else {
			pdfIcon.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public String getAppTitle() {
		return getString(R.string.export_format);
	}

	@Override
	public void deliver(r_2 result) {
		// result.d is parsed only when result.c is true and result.a is 9; when c is false,
		// result.e is shown as the error text.
		if(result.c){
			if(result.a == 9){
				String resultStr = result.d.toString();
				ApiResult res = AppHelper.parseResponse("getInitialInfo", result.a, resultStr);
				// A failed parse shows its message; otherwise the export_report products are read
				// from the same text and passed to the upgrade screen along with type
				// export_report.
				if(!res.success){
					AppUtils.showInfoDialog(this, "Account Upgrade",res.message, false);
				}else{
					ArrayList products = AppUtils.parseProducts(result.d.toString(),"export_report");
					Intent i = new Intent(this,AccountUpgradeActivity.class);
					i.putParcelableArrayListExtra("products", products);
					i.putExtra("type","export_report");
					startActivity(i);
				}
			}	
		}else{
			AppUtils.showInfoDialog(this, "Error", (String) result.e, false);
		}
	}
}
