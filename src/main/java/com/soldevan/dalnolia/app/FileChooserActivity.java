package com.soldevan.dalnolia.app;

import android.app.ActionBar;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import app.receiver.OwnerBroadcastReceiver;

import app.ui.FileListFragment;
import app.ui.FileSelectListener;

import java.io.File;
import java.util.ArrayList;

public class FileChooserActivity extends FragmentActivity implements FileSelectListener, FragmentManager.OnBackStackChangedListener {
	public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

	public static final boolean showHomeButton = true;

	public FragmentManager fragmentManager;

	public String currentPath;// current folder

	// Let Me Know When Media Removed
	public final OwnerBroadcastReceiver mediaRemovedReceiver = new OwnerBroadcastReceiver(1, this);

	// Send Result Of Picked File
	public final void finishWithFile(File file) {
		// A null file ends the chooser with RESULT_CANCELED and no data Intent.
		if (file != null) {
			Uri uriOfFile = Uri.fromFile(file);
			setResult(RESULT_OK, new Intent().setData(uriOfFile));
			finish();
		} else {// there is no file
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fragmentManager = getSupportFragmentManager();
		// listen for back stack changes
		fragmentManager.addOnBackStackChangedListener(this);

		// The list fragment is added only on first creation. After a configuration change nothing
		// is added here, and only the path is read back.
		if (savedInstanceState == null) {// first time
			currentPath = externalStorageRoot;// set current path to storage

			Fragment
					fileListFragment = new FileListFragment();// create file list fragment
			Bundle args = new Bundle();
			// The fragment takes its starting folder from the "path" argument.
			args.putString("path", currentPath);// give it currentPath
			fileListFragment.setArguments(args);// send arguments

			FragmentManager
					fragmentManager = this.fragmentManager;
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(android.R.id.content, fileListFragment, null);// add this fragment
			transaction.commit();
		} else {// for orientation changes and other configuration changes
			// get current path
			currentPath = savedInstanceState.getString("path");

		}
		// The title shows the full folder path, which is the storage root on first launch.
		setTitle(currentPath);// set it as title , because path will be the folder's name
	}

	/**
	 * The "path" key written here is the one onCreate reads back after recreation.
	 */
	@Override
	public final void onSaveInstanceState(Bundle onSavedInstance) {
		super.onSaveInstanceState(onSavedInstance);
		// save current path
		onSavedInstance.putString("path", currentPath);

	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// handle home button
		if (showHomeButton) {
			// No back stack entry keeps the home button hidden.
			int stackEntryCount = fragmentManager.getBackStackEntryCount();

			boolean shouldShowHome = (stackEntryCount > 0);

			// Assumes the theme provides a framework action bar; getActionBar() returns null when
			// there is none.
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(shouldShowHome);
			actionBar.setHomeButtonEnabled(shouldShowHome);
		}
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != android.R.id.home) // if this isn't home button
			return super.onOptionsItemSelected(item);

		FragmentManager fragmentManager = this.fragmentManager;
			fragmentManager.popBackStack();
		return true;
	}

	/**
	 * Back stack entries are named after their folder: the top entry (or the storage root when
	 * the stack is empty) becomes the current path and the title, and the menu is rebuilt so the
	 * home button follows the stack.
	 */
	@Override
	public final void onBackStackChanged() {
		int count = fragmentManager.getBackStackEntryCount();
		if (count > 0) {
			currentPath = fragmentManager.getBackStackEntryAt(count - 1).getName();
		} else {
			currentPath = externalStorageRoot;
		}
		setTitle(currentPath);
		invalidateOptionsMenu();
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Must stay paired with the registration in onResume. Unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		unregisterReceiver(mediaRemovedReceiver);
	}

	@Override
	public final void onResume() {
		super.onResume();

		IntentFilter intentFilter = new IntentFilter();
		// Only media removal is listened for. The receiver is active only between onResume and
		// onPause.
		intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);

		registerReceiver(mediaRemovedReceiver, intentFilter);
	}
}
