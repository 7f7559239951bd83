/*
 * Lets the current user edit six profile fields and a company logo, and saves both when Done is
 * picked. onCreate loads UserData from RoleHolder into the edit fields and shows the first stored
 * logo. onOptionsItemSelected writes the fields back and passes the logo id and its changed flag
 * to MediaRepository. onClick allows logo changes only after hasActiveSubscription and hasProduct
 * pass. It may first ask for camera permissions or make a server call whose reply arrives in
 * deliver. Every picker starts with request code 5, and onActivityResult stores the media id it
 * returns.
 */
package com.soldevan.dalnolia.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.r_2;

import app.account.SubscriptionStore;
import app.database.LocalDataAccessor;
import app.database.RelUserProductSchema;
import app.database.RoleHolder;
import database.SchemaHolder;
import app.database.SharedHolder;
import app.data.FormDao;
import app.loader.ResultCallback;
import app.loader.ServerRequest;
import app.model.MediaItem;
import app.report.MediaRepository;
import app.report.MediaRepository2;
import app.ui.BaseToolbarActivity;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.dalnolia.android.actionsheets.PhotoEditActionSheet;
import com.dalnolia.android.actionsheets.PhotosActionSheet;
import com.dalnolia.android.data.UserData;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import api.ApiResult;

import app.permissions.PermissionRequester;

import java.util.ArrayList;
import java.util.Hashtable;

public class UserInfoActivity extends BaseToolbarActivity implements View.OnClickListener, ResultCallback {
	/**
	 * Media id of the logo now shown, or null when there is none. It is set from stored ids in
	 * onCreate or from a picker result, and read when saving.
	 */
	public String mediaIdString = null;
	/**
	 * Becomes true only when a picker returns a non-empty media id. It is sent to syncMediaList as
	 * the logo's updated flag.
	 */
	public boolean logoChanged = false;

	public LinearLayout firstNameLayout, lastNameLayout, mobileLayout, companyLayout, companyAddressLayout, jobTitleLayout;

	/**
	 * onCreate fills each edit field from one UserData field, and Done writes it back to that same
	 * field, so both pairings must change together.
	 */
	public EditText firstNameEdit, lastNameEdit, mobileEdit, companyEdit, companyAddressEdit, jobTitleEdit;

	/**
	 * May be null. The fields then stay empty, the logo is not clickable and Done saves nothing.
	 */
	public UserData userData;

	public ImageView addLogoButton, logoPhoto;
	/**
	 * onRequestPermissionsResult acts only on this request code.
	 */
	private static final int REQUEST_PERMISSIONS_CODE = 99;

	/**
	 * The order matters: onRequestPermissionsResult checks grantResults by index 0 to 2, and those
	 * indexes follow this array.
	 */
	public static final String[] CameraPermission = new String[] {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA };

	/**
	 * A country of "pro", in any case, allows access at once. Otherwise the user's subscription
	 * expiry is compared with the UTC time from NTPTimeUpdater. A null or empty expiry means no
	 * access. The expiry instant itself still counts, because the test is now <= expiry.
	 */
	public boolean hasActiveSubscription() {
		if (userData.country.equalsIgnoreCase("pro")) {
			return true;
		}
		String userId = RoleHolder.instance.getCurrentUser().userId;
		SubscriptionStore constantsHolderTwo = SubscriptionStore.INSTANCE;
		String expiredOn = constantsHolderTwo.getSubscription(userId).expiredOn;
		if (expiredOn == null || expiredOn.isEmpty()) {
			return false;
		}
		long msLong = AppUtils.parseTimestamp(expiredOn);
		String timeIn = NTPTimeUpdater.getInstance().getUTCDateTime();
		long msLongNow = AppUtils.parseTimestamp(timeIn);
		return msLongNow <= msLong;
	}

	/**
	 * Shows nothing itself. It starts a getInitialInfo request numbered 9, and deliver later opens
	 * AccountUpgradeActivity or an info dialog.
	 */
	public void showUpgradeDialog() {
		Hashtable<String, String> appInitTable = new Hashtable<String, String>();
		appInitTable.put("cmd", "getInitialInfo");
		appInitTable.put("app_type", "simple");
		appInitTable.put("product_type", "export_report");
		ServerRequest serverRequest = new ServerRequest(this,
				appInitTable, 9);
		serverRequest.start2();
	}

	/**
	 * True when rel_user_product has at least one row. On an empty table the cursor is already
	 * after last once moveToFirst runs, so the loop is skipped and the result is false.
	 */
	public static boolean hasProduct() {
		RelUserProductSchema relUserProductSchema = SchemaHolder.relUserProductSchema;
		new ArrayList<>();
		Cursor cursor = relUserProductSchema.query("rel_user_product",
				RelUserProductSchema.columns, null, null);
		ArrayList<FormDao> Formsdatalist = new ArrayList<>();
		cursor.moveToFirst();
		// Every row is read column by column; only the row count is used
		while (!cursor.isAfterLast()) {
			FormDao cn = new FormDao();
			cursor.getString(0).toUpperCase();
			cursor.getString(1);
			cursor.getString(2);
			cursor.getString(3);
			cursor.getString(4);
			cursor.getString(5);
			cursor.getString(6);
			cursor.getString(7);
			cursor.getString(8);
			cursor.getString(9);
			cursor.getString(10);
			cursor.getString(11);
			cursor.getString(12);
			cursor.getString(13);
			cursor.getString(14);
			cursor.getString(15);
			cursor.getString(16);
			cursor.getString(17);
			cursor.getString(18);
			cursor.getString(19);
			cursor.getInt(20);
			Formsdatalist.add(cn);
			cursor.moveToNext();
		}
		cursor.close();
		Formsdatalist.size();
		return Formsdatalist.size() > 0;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// All three picker launches use code 5 and end here. Other codes and non-OK results leave
		// the logo as it is.
		if (requestCode == 5) {

			if (resultCode == Activity.RESULT_OK) {

				mediaIdString = data.getStringExtra("MEDIA_ID_STRING");
				// A returned id replaces the shown logo and marks it changed. A null or empty id
				// resets the placeholder, clears that id's cache and drops mediaIdString, so Done
				// then syncs an empty list.
				if (mediaIdString != null && !mediaIdString.isEmpty()) {
					logoChanged = true;
					MediaItem mediaItem = MediaRepository.instance.getMediaContent(mediaIdString);
					logoPhoto.setImageBitmap(mediaItem.bitmap);
				} else {
					logoPhoto.setImageResource(R.drawable.take_photo_icon_frame_large_icon);
					MediaRepository.instance.clearMediaCache(mediaIdString);
					mediaIdString = null;
				}

			}
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		// If a logo exists, a subscriber edits it in PhotoEditActionSheet and anyone else gets the
		// upgrade request. With no logo, a subscriber with products needs all three camera
		// permissions before EditImageActivity opens. A non-subscriber goes straight to
		// AccountUpgradeActivity, with no server call.
		if (v == logoPhoto) {
			if (mediaIdString != null && !mediaIdString.isEmpty()) {
				if (hasActiveSubscription()) {
					Intent intent = new Intent(this, PhotoEditActionSheet.class);
					intent.putExtra("LOGO_IMAGE", "logoImage");
					intent.putExtra("MEDIA_ID_STRING", mediaIdString);
					startActivityForResult(intent, 5);
					overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
				} else {
					showUpgradeDialog();
				}
			} else {
				if (hasActiveSubscription()) {
					if (hasProduct()) {
						if (AppUtils.hasPermissions(this, CameraPermission)) {
							Intent intent = new Intent(this, EditImageActivity.class);
							intent.putExtra("LOGO_IMAGE", "logoImage");
							startActivityForResult(intent, 5);
						} else {
							// When a permission is missing, a rationale dialog comes first if the
							// platform asks for one. Both paths request code 99 and continue in
							// onRequestPermissionsResult.
							if (AppUtils.shouldShowRationale(this, CameraPermission)) {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
										.setTitle(R.string.title_camera_permission)
										.setMessage(R.string.text_camera_permission)
										.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int id) {
												dialog.dismiss();
												PermissionRequester.requestPermissions(REQUEST_PERMISSIONS_CODE,
														UserInfoActivity.this,
														CameraPermission);
											}
										})
										.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});

								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							} else {
								PermissionRequester.requestPermissions(REQUEST_PERMISSIONS_CODE,
										this,
										CameraPermission);
							}
						}
					} else {
						Toast.makeText(this, this.getResources().getString(R.string.Please_sync_to_update_information),
								Toast.LENGTH_LONG).show();
					}
				} else {
					this.startActivity(new Intent(this, AccountUpgradeActivity.class));
				}
			}
		} else if (v == addLogoButton) {
			if (hasActiveSubscription()) {
				if (hasProduct()) {
					Intent intent = new Intent(this, PhotosActionSheet.class);
					intent.putExtra("LOGO_IMAGE", "logoImage");
					startActivityForResult(intent, 5);
					overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
				} else {
					Toast.makeText(this,
							this.getResources().getString(R.string.Please_sync_to_update_information),
							Toast.LENGTH_LONG).show();
				}
			} else {
				showUpgradeDialog();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);

		int height = AppUtils.getDisplayHeight(this);
		int width = AppUtils.getDisplayWidth(this);

		// Each of the six rows gets 8.75% of the display height. For example, 1920 px gives
		// (int)(1920 * 0.0875) = 168 px.
		firstNameLayout = (LinearLayout) findViewById(R.id.lnFirstName);
		LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) firstNameLayout.getLayoutParams();
		layoutParams1.height = (int) (height * 0.0875f);
		firstNameLayout.setLayoutParams(layoutParams1);

		lastNameLayout = (LinearLayout) findViewById(R.id.lnLastName);
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) lastNameLayout.getLayoutParams();
		layoutParams2.height = (int) (height * 0.0875f);
		lastNameLayout.setLayoutParams(layoutParams2);

		mobileLayout = (LinearLayout) findViewById(R.id.lnMobileNo);
		LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) mobileLayout.getLayoutParams();
		layoutParams3.height = (int) (height * 0.0875f);
		mobileLayout.setLayoutParams(layoutParams3);

		companyLayout = (LinearLayout) findViewById(R.id.lnCompany);
		LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) companyLayout.getLayoutParams();
		layoutParams4.height = (int) (height * 0.0875f);
		companyLayout.setLayoutParams(layoutParams4);

		companyAddressLayout = (LinearLayout) findViewById(R.id.lnCompanyAddress);
		LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) companyAddressLayout.getLayoutParams();
		layoutParams5.height = (int) (height * 0.0875f);
		companyAddressLayout.setLayoutParams(layoutParams5);

		jobTitleLayout = (LinearLayout) findViewById(R.id.lnJobTitle);
		LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) jobTitleLayout.getLayoutParams();
		layoutParams6.height = (int) (height * 0.0875f);
		jobTitleLayout.setLayoutParams(layoutParams6);

		firstNameEdit = (EditText) findViewById(R.id.edtFirstName);
		lastNameEdit = (EditText) findViewById(R.id.edtLastName);
		mobileEdit = (EditText) findViewById(R.id.edtMobile);
		companyEdit = (EditText) findViewById(R.id.edtCompany);
		companyAddressEdit = (EditText) findViewById(R.id.edtCompanyAddress);
		jobTitleEdit = (EditText) findViewById(R.id.edtJobTittle);

		addLogoButton = (ImageView) findViewById(R.id.addLogoButton);
		addLogoButton.setOnClickListener(this);

		logoPhoto = (ImageView) findViewById(R.id.imgLogoPhoto);

		firstNameEdit.setBackgroundColor(Color.TRANSPARENT);
		lastNameEdit.setBackgroundColor(Color.TRANSPARENT);
		mobileEdit.setBackgroundColor(Color.TRANSPARENT);
		companyEdit.setBackgroundColor(Color.TRANSPARENT);
		companyAddressEdit.setBackgroundColor(Color.TRANSPARENT);
		jobTitleEdit.setBackgroundColor(Color.TRANSPARENT);

		userData = RoleHolder.instance.getCurrentUser();

		if (userData != null) {
			firstNameEdit.setText(userData.getFirstName());
			lastNameEdit.setText(userData.getLastName());
			// A field holding null or the literal text "null" is set to "" on userData itself. The
			// field then shows empty, and a later save writes "" back.
			if (userData.company == null || userData.company.equalsIgnoreCase("null")) {
				userData.company = "";
			}
			mobileEdit.setText(userData.company);
			if (userData.role == null || userData.role.equalsIgnoreCase("null")) {
				userData.role = "";
			}
			companyEdit.setText(userData.role);
			if (userData.address == null || userData.address.equalsIgnoreCase("null")) {
				userData.address = "";
			}
			companyAddressEdit.setText(userData.address);
			if (userData.city == null || userData.city.equalsIgnoreCase("null")) {
				userData.city = "";
			}
			jobTitleEdit.setText(userData.city);

			// Only the first stored media id is used. mediaIdString keeps it even when no bitmap
			// loads.
			ArrayList<String> mediaIds = SharedHolder.instance.getMediaIds(userData.userId);
			if (mediaIds.size() > 0) {
				mediaIdString = mediaIds.get(0);
				MediaItem mediaItem = MediaRepository.instance.loadMediaContent(mediaIdString);
				if (mediaItem != null && mediaItem.bitmap != null) {
					logoPhoto.setImageBitmap(mediaItem.bitmap);
				}
			}

			logoPhoto.setOnClickListener(this);
		}
		// Runs once per instance. When a logo id exists, it passes the record from fetchMedia and
		// the content from loadMediaContent to markMediaUpdated.
		if (firstLaunch) {
			firstLaunch = false;
			if (mediaIdString != null && !mediaIdString.isEmpty()) {
				MediaRepository2 mediaRepository = MediaRepository.instance;
				mediaRepository.markMediaUpdated(mediaRepository.fetchMedia(mediaIdString),
						mediaRepository.loadMediaContent(mediaIdString));
			}
		}
	}

	/**
	 * Declared after onCreate, but set at construction, so it is already true when onCreate reads
	 * it.
	 */
	public boolean firstLaunch = true;


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.activity_add_issue_manu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
		}

		// mediaIds and updatedList are parallel. Both are empty when there is no logo; otherwise
		// they hold one id and its logoChanged flag.
		if (item.getItemId() == R.id.actionDone && userData != null) {

			userData.firstName = firstNameEdit.getText().toString();
			userData.lastName = lastNameEdit.getText().toString();
			userData.company = mobileEdit.getText().toString();
			userData.role = companyEdit.getText().toString();
			userData.address = companyAddressEdit.getText().toString();
			userData.city = jobTitleEdit.getText().toString();
			userData.active = true;
			RoleHolder.instance.saveUser(userData);
			ArrayList<String> mediaIds = new ArrayList<>();
			if (mediaIdString != null && !mediaIdString.isEmpty()) {
				mediaIds.add(mediaIdString);
			}
			ArrayList<Boolean> updatedList = new ArrayList<>();
			if (mediaIdString != null && !mediaIdString.isEmpty()) {
				updatedList.add(logoChanged);
			}
			MediaRepository.instance.syncMediaList(mediaIds, updatedList, userData.userId, "project", userData.userId);

			Toast.makeText(this,
					this.getResources().getString(R.string.User_Information_updated_successfully),
					Toast.LENGTH_LONG).show();

			finish();

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// If REQUEST_PERMISSIONS_CODE is requested
		if (requestCode == REQUEST_PERMISSIONS_CODE) {
			// All three grants are needed. Fewer than three results, as when the request is
			// interrupted, count as denied. On success this makes the same code-5 launch as
			// onClick.
			if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED
					) {
					Intent intent = new Intent(this, EditImageActivity.class);
					intent.putExtra("LOGO_IMAGE", "logoImage");
					startActivityForResult(intent, 5);
			} else {
				Toast.makeText(this, R.string.camera_permission_denied_msg, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void deliver(r_2 progressEvent) {
		// When progressEvent.c is true, progressEvent.a is matched, and only 9 is handled, the
		// number showUpgradeDialog passes to ServerRequest. Otherwise progressEvent.e is cast to
		// String and shown in an Error dialog.
		if (progressEvent.c) {

			switch (progressEvent.a) {
				case 9:
					// progressEvent.d is parsed twice: once for the success flag and message, then
					// for the add_logo products sent to AccountUpgradeActivity.
					ApiResult result = AppHelper.parseResponse("getInitialInfo", progressEvent.a, progressEvent.d.toString());
					if (result.success) {
						String productType = "add_logo";
						ArrayList productsList = AppUtils.parseProducts(progressEvent.d.toString(), productType);

						Intent accountUpgradeIntent = new Intent(this, AccountUpgradeActivity.class);
						accountUpgradeIntent.putParcelableArrayListExtra("products", productsList);
						accountUpgradeIntent.putExtra("type", productType);
						startActivity(accountUpgradeIntent);
					} else {
						AppUtils.showInfoDialog(this, "Account Upgrade",
								result.message, false);
					}
					break;
			}

		} else {
			String errorMessage = (String) progressEvent.e;
			AppUtils.showInfoDialog(this, "Error", errorMessage, false);
		}
	}

	@Override
	public String getAppTitle() {
		return getString(R.string.userinfo1);
	}
}
