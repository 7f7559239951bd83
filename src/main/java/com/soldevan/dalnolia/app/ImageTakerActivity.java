/*
 * Gets a picture from the camera, from the gallery or from cached media being edited, shows it in
 * a 1:1 crop view, and returns stored media ids to the caller. onCreate picks the mode from the
 * intent extras. A camera shot (request 11) or a single gallery image (request 9) goes through
 * processImage, which resizes it in the background. Several gallery images are passed to a
 * BackgroundTask thread. The overriding finish() turns whatever state is set (bitmaps, bitmap,
 * mediaItem, imageFile) into saved Media and a result intent. Exit paths that must skip this
 * saving call super.finish() directly.
 */
package com.soldevan.dalnolia.app;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.MutableLiveData;

import app.report.MediaRepository;

import com.fenrozo.android.krop.KropView;
import com.dalnolia.android.data.Media;

import app.location.LocationTracker;
import app.location.PhotoMetadata;

import app.ui.ActionDispatcher;
import app.ui.BackgroundTask;
import app.ui.DialogClickListener2;
import app.ui.BaseToolbarActivity;

import app.account.SaveImageContinuation;
import app.account.ImageResizer;

import app.inject.ColorBlender;

import app.model.MediaItem;

import app.util.AppUtils;

import app.util2.AppHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.permissions.PermissionRequester;

import app.binding.BindingAdapters;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ImageTakerActivity extends BaseToolbarActivity implements	View.OnClickListener {

	public KropView mKropView;
	/**
	 * FileProvider URI handed to the camera. imagePath holds the same file's absolute path, and
	 * processImage reads the path, not the URI.
	 */
	public Uri outPutfileUri;
	public Button reTakeBtn;
	/**
	 * The cropped picture. In finish(), a non-null value means a single image is saved with
	 * RESULT_OK.
	 */
	public Bitmap bitmap = null;
	public static final String[] CAMERA_PERMISSIONS = new String[] { Manifest.permission.CAMERA };
	public MediaItem mediaItem = null;
	/**
	 * Metadata of the file being processed, which finish() passes to a new Media.
	 */
	public PhotoMetadata imageFile = null;
	public boolean isLogo;
	public Handler handler;

	/**
	 * Time of the last accepted Done or Use tap, in elapsedRealtime milliseconds, used to ignore
	 * taps within 1000 ms.
	 */
	public long mLastClickTime = 0;

	/**
	 * Only the Use button sets this. After that, both the Use button and the Done menu ignore
	 * taps.
	 */
	public boolean isProcessing = false;
	/**
	 * Only the Done menu sets this. It goes back to the caller as the "donotEdit" extra.
	 */
	public boolean donotEdit = false;

	public boolean editRequest = false;
	public String imagePath;
	public final ImageResizer resizer;
	/**
	 * finish() reads bitmaps and mediaFiles as parallel lists, so mediaFiles must hold at least as
	 * many entries as bitmaps.
	 */
	public final ArrayList<Bitmap> bitmaps;
	public final ArrayList<PhotoMetadata> mediaFiles;
	/**
	 * Limits how many picked gallery URIs are kept. It comes from "max_image_selection", with a
	 * default of 20.
	 */
	public int maxSelection;
	public boolean selectMultiple = false;

	public ImageTakerActivity() {
		resizer = new ImageResizer();
		bitmaps = new ArrayList<>();
		mediaFiles = new ArrayList<>();
	}

	/**
	 * Dismisses the progress view and closes through finishDirectly, so no media is saved and no
	 * result is set here.
	 */
	public static void hideProgressAndFinish(ImageTakerActivity activity) {
		activity.dismissProgress();
		activity.finishDirectly();
	}

	/**
	 * Calls super.finish() so the overriding finish() does not save media or replace the cancelled
	 * result.
	 */
	public final void onCancelRequested() {
		setResult(RESULT_CANCELED);
		super.finish();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_taker);

		handler = new Handler(Looper.getMainLooper());
		boolean choosePhoto =false;
		isLogo = false;
		// Without extras every flag stays false, so the camera path runs.
		if (getIntent().getExtras() != null) {
			choosePhoto = getIntent().getExtras().getBoolean("choosePhoto");
			maxSelection = getIntent().getIntExtra("max_image_selection", 20);
			if (getIntent().getStringExtra("LOGO_IMAGE") != null){
				isLogo = true;
			}
			selectMultiple = getIntent().getBooleanExtra("select_multiple", false);
			editRequest = getIntent().getExtras().getBoolean("editRequest");
		}
		mKropView = (KropView) findViewById(R.id.krop_view);
		mKropView.setAspectRatio(1, 1);

		reTakeBtn = (Button) findViewById(R.id.btn_reTake);
		Button useBtn = (Button) findViewById(R.id.btn_editPhoto);
		useBtn.setOnClickListener(this);
		reTakeBtn.setOnClickListener(this);
		// Edit mode needs a MEDIA_ID_STRING whose cached MediaItem still holds a bitmap; otherwise
		// it cancels. The early returns skip the gallery and camera setup.
		if(editRequest){
			reTakeBtn.setVisibility(View.GONE);
			String media_id = getIntent().getStringExtra("MEDIA_ID_STRING");
			if(media_id == null){
				cancelAndFinish();
				return;
			}
			mediaItem = MediaRepository.instance.findItem(media_id);
			if(mediaItem == null || mediaItem.bitmap == null ){
				cancelAndFinish();
				return;
			}
			bitmap = mediaItem.bitmap;
			mKropView.setBitmap(bitmap);
		}else{

			if(choosePhoto){
				reTakeBtn.setVisibility(View.GONE);
				// Gallery mode. EXTRA_ALLOW_MULTIPLE is only set on API 18 and later, and the
				// result comes back as request 9.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
					intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectMultiple);
				}
				Toast.makeText(ImageTakerActivity.this,"Long click to select multiple images",Toast.LENGTH_LONG).show();
				startActivityForResult(intent,9);
			}else{
				// Location tracking starts only if the permission has already been granted; it is
				// not requested here.
				if(AppUtils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)){
					LocationTracker.getInstance().startTracking();
				}
				// If the camera permission is granted, the camera opens at once. If a rationale is
				// due, a dialog's buttons go to DialogClickListener2 with 1 or 0. Otherwise the
				// permission is requested with code 99, which onRequestPermissionsResult handles.
				if (AppUtils.hasPermissions(this, CAMERA_PERMISSIONS)) {
					captureImage();
				} else if (AppUtils.shouldShowRationale(this,
						CAMERA_PERMISSIONS)) {
					new AlertDialog.Builder(this)
					.setTitle(R.string.title_camera_permission)
					.setMessage(R.string.text_camera_permission)
					.setPositiveButton(R.string.ok,
							new DialogClickListener2(this, 1))
					.setNegativeButton(
							R.string.cancel,
							new DialogClickListener2(this, 0)).create().show();
				} else {
					PermissionRequester.requestPermissions(99, this,
							CAMERA_PERMISSIONS);
				}
			}
		}

	}

	/**
	 * Creates an empty "IMG_"+timestamp .jpg in the app's external Pictures directory and shares
	 * it through the app's FileProvider authority for the camera to write into. If the file cannot
	 * be created, the activity cancels. Retake calls this again with a new file, which replaces
	 * imagePath.
	 */
	public final void captureImage() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		File mediaFile;
		try {
			mediaFile = File.createTempFile("IMG_"
					+ new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault()).format(new Date()),
					".jpg",
					getExternalFilesDir(Environment.DIRECTORY_PICTURES));
			imagePath = mediaFile.getAbsolutePath();
			outPutfileUri = FileProvider.getUriForFile(this,
					"com.soldevan.dalnolia.app.provider",
					mediaFile);
		} catch (IOException e) {
			FirebaseCrashlytics.getInstance().log("getOutputMediaFileUri is null");
			outPutfileUri = null;
			FirebaseCrashlytics.getInstance().recordException(e);

			e.printStackTrace();
		}
		if (outPutfileUri == null) {
			cancelAndFinish();
			return;
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutfileUri);
		intent.putExtra("android.intent.extra.fullScreen", true);
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
			// Lets the camera app open and write the content URI it stores the photo into.
			intent.setClipData(ClipData.newRawUri("", outPutfileUri));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		// Request code 11 is the one onActivityResult treats as a camera result.
		startActivityForResult(intent, 11);


	}


	/**
	 * Copies the picked content into a new timestamped temp .jpg. It returns null if either
	 * creating or copying the file fails, and the caller cancels on null.
	 */
	public final File copyUriToFile(Uri uri){
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyyMMdd_HHmmssSSS", Locale.getDefault());
		String currentDateandTime = sdf.format(new Date());

		File outputFile;
		try {
			outputFile = File.createTempFile("IMG_" + currentDateandTime,
					".jpg",
					getExternalFilesDir(Environment.DIRECTORY_PICTURES));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		try {
			BindingAdapters.copyUriToPath(this, uri, outputFile.getAbsolutePath()) ;
		} catch (IOException e) {
			e.printStackTrace();
			return null;

		}
		return outputFile;
	}

	/**
	 * Uses super.finish() so the overriding finish() cannot set RESULT_OK or save media.
	 */
	public final void cancelAndFinish(){
		setResult(RESULT_CANCELED);
		super.finish();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Clearing these makes finish() store any new picture as new Media instead of updating the
		// media being edited.
		mediaItem = null;
		imageFile = null;
		if (requestCode == 11 &&  resultCode == RESULT_OK ) {
			if(outPutfileUri == null ||
					outPutfileUri.getPath().isEmpty()){
				cancelAndFinish();
				return;
			}
			processImage(imagePath);
		}else
		if(requestCode == 9 && resultCode == RESULT_OK && data != null){
			File outputFile = null;
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 && data.getClipData() != null ){
				ClipData cd = data.getClipData();
				ArrayList<Uri> uris = new ArrayList<>();
				int count = cd.getItemCount();
				for(int i = 0; i < count; i++){
					if (i >= maxSelection){
						break;
					}
					Uri uri = cd.getItemAt(i).getUri();
					uris.add(uri);
				}

				if(uris.size() > 0){
					Thread processImageThread = new Thread(new BackgroundTask(0, this, uris));
					processImageThread.start();
				}

			}else
			if(data.getData() != null){
				outputFile= copyUriToFile(data.getData());
				String imagePath = null;
				if(outputFile != null){
					imagePath = outputFile.getAbsolutePath();
				}
				if(imagePath == null){
					cancelAndFinish();
					return;
				}
				processImage(imagePath);
			}

		}
		else {

			cancelAndFinish();
		}
	}

	/**
	 * Records the file's metadata, shows progress, and launches SaveImageContinuation on the
	 * resizer's scope. The resized bitmap is posted to the LiveData, which is observed with this
	 * activity as lifecycle owner, so ActionDispatcher(7, this) only receives it while the
	 * activity is active.
	 */
	public final void processImage(String imagePath){
		imageFile = new PhotoMetadata(new File(imagePath));
		showProgress();
		// resize in the background and hand the bitmap to the observer
		MutableLiveData resizedBitmap = new MutableLiveData();
		SaveImageContinuation task = new SaveImageContinuation(resizer, imagePath, 100, isLogo, resizedBitmap, null);
		ColorBlender.launch(resizer.scope, null, task, 3);
		resizedBitmap.observe(this, new ActionDispatcher(7, this));
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}if (item.getItemId() == R.id.actionDone) {
			// The tap is ignored if it comes within 1000 ms of the last accepted one (last at
			// 5000, tap at 5800 gives 800 < 1000) or if the Use button has already fired.
			long time = SystemClock.elapsedRealtime();
			if(time - mLastClickTime< 1000) {
				return false;
			}
			if(isProcessing){return false;}
			mLastClickTime = SystemClock.elapsedRealtime();
			bitmap = mKropView.getCroppedBitmap();
			donotEdit = true;
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_editPhoto:
			long time = SystemClock.elapsedRealtime();
			if(time - mLastClickTime< 1000) {
				return;
			}
			if(isProcessing){return;}
			isProcessing = true;
			mLastClickTime = SystemClock.elapsedRealtime();
			bitmap = mKropView.getCroppedBitmap();
			finish();
			break;
		case R.id.btn_reTake:
			captureImage();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		// A denial calls the overriding finish(), which sets RESULT_CANCELED because no bitmap has
		// been taken yet.
		case 99:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				captureImage();
			} else {
				Toast.makeText(this, R.string.camera_permission_denied_msg,
						Toast.LENGTH_LONG)
				.show();
				finish();
			}
			break;

		}
	}

	/**
	 * Chooses one of three results. If bitmaps is non-empty, each bitmap is saved as new Media and
	 * all ids are returned as "MEDIA_ID_STRING_ARRAY". If bitmap is null, the result is
	 * RESULT_CANCELED, with the edited id if there is one. Otherwise a single bitmap is saved and
	 * returned as "MEDIA_ID_STRING". The launching intent is reused as the result, so its own
	 * extras go back as well.
	 */
	@Override
	public final void finish() {
		if(bitmaps.size() > 0){
			//Add multiple image selection

			ArrayList<String> medias = new ArrayList<>(bitmaps.size());
			for(int i = 0; i < bitmaps.size(); i++){
				//add media
				Media media =new Media(bitmaps.get(i), mediaFiles.get(i),false);
				MediaItem item = new MediaItem(bitmaps.get(i), media.pkId,media.updateDateTime );
				MediaRepository.instance.save(media, item);
				medias.add(media.pkId);

			}
			Intent intent = getIntent();
			intent.putStringArrayListExtra("MEDIA_ID_STRING_ARRAY", medias);
			setResult(RESULT_OK, intent);
		}else if (bitmap == null) {
			Intent intent = getIntent();
			if(mediaItem != null ){
				intent.putExtra("MEDIA_ID_STRING", mediaItem.mediaId);
			}
			setResult(RESULT_CANCELED, intent);
		} else {

			Media media;
			MediaItem item;
			if(mediaItem == null){
				media = new Media(bitmap,imageFile,false);
				item=new MediaItem(bitmap, media.pkId,media.updateDateTime );
			} else{
				// Edit path: loads the stored Media, rebuilds its thumbnail from the cropped
				// bitmap, and puts the new bitmap into the cached item before saving both.
				media = MediaRepository.instance.getMedia(mediaItem.mediaId);
				item = mediaItem;

				media.thumbnail = AppHelper.scaleToThumbnail(bitmap);

				item.bitmap = bitmap;

			}
			MediaRepository.instance.save(media,item);
			Intent intent = getIntent();
			intent.putExtra("MEDIA_ID_STRING", media.pkId);
			intent.putExtra("donotEdit", donotEdit);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_add_issue_manu, menu);
		// Returns true directly, so the superclass menu setup does not run.
		return true;
	}

	@Override
	public final String getAppTitle() {
		return getString(R.string.cropPhoto);
	}

	// closes the activity without the media handling of finish()
	private void finishDirectly() {
		super.finish();
	}

}
