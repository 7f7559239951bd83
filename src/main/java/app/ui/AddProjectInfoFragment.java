/*
 * Builds a project-details form with four text fields, an optional photo and a slide-up action
 * panel, and reports them to a caller through the IssueDataSource methods. Tapping the photo
 * either starts camera capture after a camera-permission check or, once a photo exists, toggles
 * the panel whose View, Edit and Delete buttons act on that photo. Results from the image editor
 * and the photo action sheet both come back under requestCode and set mediaId. getPendingIds,
 * getIssueIds and the panel logic all read mediaId. onGlobalLayout measures the panel so that the
 * slide animations know how far to move it.
 */
package app.ui;

import android.os.Bundle;
import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.databinding.ProjectFormBinding2;
import app.report.MediaRepository;
import app.util.AppUtils;
import app.permissions.PermissionRequester;
import issues.navigation.IssueDataSource;

import com.soldevan.dalnolia.app.EditImageActivity;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.actionsheets.PhotosActionSheet;

import java.util.ArrayList;
import java.util.HashMap;

public class AddProjectInfoFragment extends Fragment implements IssueDataSource, View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Request code shared by every activity this fragment starts, so onActivityResult can
	 * recognise its own results; the camera permission request uses 99 instead.
	 */
	public final int requestCode = 15;
	/**
	 * Repository id of the current photo. Null or empty means there is no photo, which sends photo
	 * taps to the capture path and leaves getPendingIds empty.
	 */
	public String mediaId = null;
	public boolean isExpanded = false;
	/**
	 * Measured panel height in pixels, kept by onGlobalLayout. The slide animations move the panel
	 * by this distance, and it stays 0 until the first layout pass.
	 */
	public int viewHeight = 0;
	public ProjectFormBinding2 binding;
	
	public final static String[] CAMERA_PERMISSIONS = { Manifest.permission.CAMERA };
	/**
	 * Set when any OK image result arrives, and reported by getIssueIds alongside the photo id.
	 */
	public Boolean mediaSelected = false;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		binding = (ProjectFormBinding2) DataBindingUtil.bind(inflater.inflate(R.layout.fragment_add_project_info, container, false));

		// Each of the four field rows gets 8.75% of the screen height; for example, a 1920 px tall
		// display gives (int)(1920 * 0.0875) = 168 px.
		int padLargeP = (int) (requireActivity().getResources().getDisplayMetrics().heightPixels * 0.0875);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.lnProjectName.getLayoutParams();
		params.height = padLargeP;
		binding.lnProjectName.setLayoutParams(params);

		params = (LinearLayout.LayoutParams) binding.lnProjectNumber.getLayoutParams();
		params.height = padLargeP;
		binding.lnProjectNumber.setLayoutParams(params);

		params = (LinearLayout.LayoutParams) binding.lnProjectAddress.getLayoutParams();
		params.height = padLargeP;
		binding.lnProjectAddress.setLayoutParams(params);

		params = (LinearLayout.LayoutParams) binding.lnClient.getLayoutParams();
		params.height = padLargeP;
		binding.lnClient.setLayoutParams(params);
		View rootView = binding.getRoot();

		requireActivity();
		setupViews(rootView);

		// Registered so that the panel height is measured on every layout; onDestroyView removes
		// this same listener before the view goes away.
		binding.lnConfirmation.getViewTreeObserver().addOnGlobalLayoutListener(this);
		return rootView;
	}

	@Override
	public final void onDestroyView() {

		// Picks the removal method by SDK level: removeOnGlobalLayoutListener from 16 on, and the
		// older removeGlobalOnLayoutListener below that.
		if (AppUtils.getSdkVersion() >= 16) {
			binding.lnConfirmation.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
		else {
			binding.lnConfirmation.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		super.onDestroyView();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only results for requestCode are handled here, but every result is still passed to the
		// superclass afterwards.
		if (requestCode == this.requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				mediaSelected = true;
				// A single id arrives under MEDIA_ID_STRING. When that is absent, the first entry
				// of MEDIA_ID_STRING_ARRAY is used, and the thumbnail is replaced only if either
				// source gave an id.
				mediaId = data.getStringExtra("MEDIA_ID_STRING");
				if (mediaId == null) {
					ArrayList<String> filePaths = data.getStringArrayListExtra("MEDIA_ID_STRING_ARRAY");
					if (filePaths != null && !filePaths.isEmpty()) {
						mediaId = filePaths.get(0);
					}
				}
				if (mediaId != null) {
					Bitmap bm = MediaRepository.instance.getMedia(mediaId).thumbnail;
					binding.imgProjectPhoto.setImageBitmap(bm);
				}
			}
			else {
				// On a non-OK result the returned media is deleted unless it equals the current
				// mediaId, so cancelling an edit of the current photo keeps that photo.
				String imgPath = null;
				if (data != null) imgPath = data.getStringExtra("MEDIA_ID_STRING");
				if (imgPath != null && !imgPath.isEmpty()) {

					if (mediaId == null || !mediaId.equals(imgPath)) {
						MediaRepository.instance.deleteMedia(imgPath);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		if (requestCode == 99) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission was granted for the request made in onClick, so capture starts just
				// as if the permission had already been held; a denial or an empty result only
				// shows a toast.
				startActivityForResult(new Intent(requireActivity(), EditImageActivity.class), this.requestCode);
			}
			else {
				Toast.makeText(requireActivity(), R.string.camera_permission_denied_msg, Toast.LENGTH_LONG).show();
			}
		}
	}

	public void setupViews (View rootView) {

		// Sizes the owner and date rows and then hides them, and routes the photo and all panel
		// buttons to onClick.
		binding.lnPhoto.setBackgroundResource(R.drawable.selector_item_bottomround_background);
		AppUtils.setLinearLayoutHeight(requireActivity(), binding.lnOwner);
		binding.lnOwner.setVisibility(View.GONE);
		AppUtils.setLinearLayoutHeight(requireActivity(), binding.lnDate);
		binding.lnDate.setVisibility(View.GONE);

		binding.imgProjectPhoto.setClickable(true);
		binding.imgProjectPhoto.setOnClickListener(this);


		binding.edtProjectName.setBackgroundColor(0);
		binding.edtProjectNumber.setBackgroundColor(0);
		binding.edtProjectAddress.setBackgroundColor(0);
		binding.edtClientName.setBackgroundColor(0);
		binding.imgAddProjectPhoto.setOnClickListener(this);

		binding.btnCancel.setOnClickListener(this);
		binding.btnActionView.setOnClickListener(this);
		binding.btnActionEdit.setOnClickListener(this);
		binding.btnActionDelete.setOnClickListener(this);

	}

	@Override
	public final void onClick (View v) {

		if (v == binding.imgProjectPhoto) {
			if (mediaId != null && !mediaId.isEmpty()) {
				// With a photo present, each tap toggles the panel. Expanding makes it visible and
				// animates translationY from viewHeight to 0 over 500 ms.
				if (!isExpanded) {
					binding.lnConfirmation.setVisibility(View.VISIBLE);
					ObjectAnimator animator = ObjectAnimator.ofFloat(binding.lnConfirmation, "translationY", (float) viewHeight, 0);
					animator.setDuration(500);
					animator.start();
					isExpanded = true;
				}
				else
					collapsePanel();
			}
			else {
				// Without a photo, the camera permission decides the path. If it is held, the
				// editor opens. If a rationale is due, a dialog is shown. Otherwise the system
				// request goes out with code 99 and is answered in onRequestPermissionsResult.
				if (AppUtils.hasPermissions(requireActivity(), CAMERA_PERMISSIONS)) {
					startActivityForResult(new Intent(requireActivity(), EditImageActivity.class), requestCode);
				}
				else if (AppUtils.shouldShowRationale(requireActivity(), CAMERA_PERMISSIONS)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
					builder.setTitle(R.string.title_camera_permission).setMessage(R.string.text_camera_permission).setPositiveButton(R.string.ok, new DialogClickListener(this, 1)).setNegativeButton(R.string.cancel, new DialogClickListener(this, 0));
					final AlertDialog dialog = builder.create();
					dialog.show();
				}
				else {
					PermissionRequester.requestPermissions(99, requireActivity(), CAMERA_PERMISSIONS);
				}

			}
		}
		else if (v == binding.imgAddProjectPhoto) {
			// The action sheet's result also returns under requestCode, so media chosen there goes
			// through the same OK branch of onActivityResult.
			startActivityForResult(new Intent(requireActivity(), PhotosActionSheet.class), requestCode);
			requireActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
		}
		else if (v == binding.btnCancel) {
			collapsePanel();
		}
		else if (v == binding.btnActionView) {
			viewPhoto();
		}
		else if (v == binding.btnActionEdit) {
			collapsePanel();
			// Edit reopens the editor with the current id. If the editor returns non-OK with that
			// same id, onActivityResult keeps the media.
			Intent intent = new Intent(requireActivity(), EditImageActivity.class);
			intent.putExtra("MEDIA_ID_STRING", mediaId);
			startActivityForResult(intent, requestCode);
		}
		else if (v == binding.btnActionDelete) {
			collapsePanel();
			// Delete restores the placeholder image, removes the media from the repository and
			// clears mediaId, so the next photo tap starts capture again.
			binding.imgProjectPhoto.setImageResource(R.drawable.take_photo_icon_frame);
			MediaRepository r = MediaRepository.instance;
			r.deleteMedia(mediaId);
			mediaId = null;
		}

	}

	public final void collapsePanel () {

		// Reverse of the expand animation: translationY goes from 0 to viewHeight over 500 ms, and
		// clearing isExpanded lets onGlobalLayout reposition the panel on later passes.
		ObjectAnimator animator = ObjectAnimator.ofFloat(binding.lnConfirmation, "translationY", 0, (float) viewHeight);
		animator.setDuration(500);
		animator.start();
		isExpanded = false;
	}

	public void viewPhoto () {

		collapsePanel();
	}

	@Override
	public final void onGlobalLayout () {

		if (AppUtils.getSdkVersion() >= 16) {
			viewHeight = binding.lnConfirmation.getHeight();
		}
		else {
			viewHeight = binding.lnConfirmation.getHeight();
		}
		// This runs on every layout pass. Once a height is measured and the panel is collapsed, its
		// bottom edge is placed at its parent's top.
		if (viewHeight > 0 && !isExpanded) {
			binding.lnConfirmation.setY(-viewHeight);
		}
	}

	@Override
	public final ArrayList getIssueIds () {

		// This flag list has an entry exactly when getPendingIds has one, because both test
		// mediaId in the same way.
		ArrayList<Boolean> filePaths = new ArrayList<>();
		// AddProject and UpdateProject pass this list as the sync flags, one per id of getPendingIds.
		if (mediaId != null && !mediaId.isEmpty()) {
			filePaths.add(mediaSelected);
		}
		return filePaths;
	}

	@Override
	public final ArrayList getPendingIds () {

		ArrayList<String> filePaths = new ArrayList<>();
		if (mediaId != null && !mediaId.isEmpty()) {
			filePaths.add(mediaId);
		}
		return filePaths;
	}


	@Override
	public final HashMap getIndex () {

		// Reads the fields' text at call time, so an empty field yields an empty string under its
		// key.
		HashMap<String, String> map = new HashMap<>();
		map.put("KEY_PROJECT_NAME", binding.edtProjectName.getText().toString());
		map.put("KEY_PROJECT_NUMBER", binding.edtProjectNumber.getText().toString());
		map.put("KEY_PROJECT_ADDRESS", binding.edtProjectAddress.getText().toString());
		map.put("KEY_CLIENT_NAME", binding.edtClientName.getText().toString());
		return map;
	}
}
