/*
 * Opens the camera as soon as the screen is first created, asks it to write a JPEG into a
 * timestamped file under the public Pictures directory, and reports the outcome with toasts.
 * launchCamera builds the file and its Uri and starts the capture with request code 100.
 * onActivityResult matches that code and uses the Uri kept in imageUri. The two buttons are wired
 * to PhotoDrawingClickListener with this activity and 0 or 1.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.Toast;

import app.host.TabHostActivity;

import app.ui.PhotoDrawingClickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoDrawingActivity extends TabHostActivity {

	/**
	 * Set only by launchCamera; onActivityResult reads it to locate the captured file.
	 */
	public Uri imageUri;
	
	public final void launchCamera() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		File file;
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Hello Camera");
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				// file stays null only when the folder was missing and could not be created. In
				// that case a toast is shown and the camera is not started.
				file = null;
			}else{
				
				  // The name is IMG_ followed by the time down to milliseconds and .jpg, formatted
				  // in the device locale.
				  String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS",
				  Locale.getDefault()).format(new Date()); file = new
				  File(mediaStorageDir.getPath() + File.separator + "IMG_" +
				  timeStamp + ".jpg");
			}
		} else {
			
			  String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS",
			  Locale.getDefault()).format(new Date()); file = new
			  File(mediaStorageDir.getPath() + File.separator + "IMG_" +
			  timeStamp + ".jpg");
		}
		if (file == null) {
			Toast.makeText(getApplicationContext(),
					"Sorry! Failed to create image file", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		imageUri = Uri.fromFile(file);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

		startActivityForResult(intent, 100);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				// Image captured and saved to the Uri passed in the Intent
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					BitmapFactory.decodeFile(imageUri.getPath(), options);

				} catch (NullPointerException e) {
					e.printStackTrace();
				} 

			} else if (resultCode == RESULT_CANCELED) {
				// User cancelled the image capture
				Toast.makeText(getApplicationContext(),
						"User cancelled image capture", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Image capture failed, advise user
				Toast.makeText(getApplicationContext(),
						"Sorry! Failed to capture image", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_drawing);

		Button takePhotoButton = (Button) findViewById(R.id.take_photo_button);
		takePhotoButton
				.setOnClickListener(new PhotoDrawingClickListener(this, 0));

		Button donePhotoButton = (Button) findViewById(R.id.done_photo_button);
		donePhotoButton
				.setOnClickListener(new PhotoDrawingClickListener(this, 1));

		// Only a fresh start opens the camera, so a recreated activity, for example after
		// rotation, does not launch a second capture.
		if (savedInstanceState == null) {
			launchCamera();
		}
	}

	/**
	 * Holds 0, the same value given to the take-photo button's listener.
	 */
	public static final int TAKE_PHOTO_ACTION;

	static {
		TAKE_PHOTO_ACTION = 0;
	}
	
}
