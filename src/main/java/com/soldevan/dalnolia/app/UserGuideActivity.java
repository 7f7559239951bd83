/*
 * A three-step user guide with arrow navigation, dot indicators and a video for each step. Before
 * the layout is set, a signed-in user other than the fixed anonymous id is set as the Sentry user,
 * and their saved app language is applied. currentPage stays within 0 to 2 because of the arrow
 * guards in onClick. showGuideStep redraws the image, texts, dots and arrows for a step. Tapping
 * the video thumbnail opens VideoPlayerActivity with the current step's URL under "uriaddress".
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnolia.android.data.UserData;

import app.ui.ProgressFragment;

import io.sentry.Sentry;
import io.sentry.protocol.User;

import app.util.AppUtils;

import app.model.UserSettings;

import database.UserSettingsAccessor;
import app.database.RoleHolder;

public class UserGuideActivity extends ProgressFragment implements OnClickListener {

	public RelativeLayout closeButton;
	public ImageView topImage;
	public ImageView videoThumbnail;
	public TextView titleText;
	public TextView descriptionText;
	public ImageView leftArrow;
	public ImageView rightArrow;
	public ImageView dotIndicator1;
	public ImageView dotIndicator2;
	public ImageView dotIndicator3;
	/**
	 * One URL per guide step, indexed by currentPage, so its length must stay in step with the
	 * upper bound of 2 in onClick.
	 */
	public final String[] videoUrls = {
			"http://guide.example/wp-content/uploads/2016/02/Create-a-Project.mp4",
			"http://guide.example/wp-content/uploads/2016/02/Create-a-Report.mp4",
			"http://guide.example/wp-content/uploads/2016/02/Add-an-Issue.mp4" };
	/**
	 * Zero-based step index that the arrows change and the video tap reads.
	 */
	public int currentPage = 0;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final UserData userData = RoleHolder.dao.getCurrentUser();
		// A missing user gives a null id, which skips the Sentry and locale block.
		final String userId = userData == null ? null : userData.userId;
		if (userId != null && !userId.equalsIgnoreCase("anonymous@vendor.example")) {
			// The user's first name becomes the Sentry username and their id is used as the Sentry
			// email.
			final String userName = userData.getFirstName();
			final User user = new User();
			user.setUsername(userName);
			user.setEmail(userId);
			Sentry.setUser(user);
			final UserSettings settings = UserSettingsAccessor.instance.getUserSettings(userId);
			if (settings != null) {
				// The locale is applied before setContentView, so the layout inflated below is
				// built after the language change.
				AppUtils.setAppLocale(this, settings.appLanguage);
			}
		}
		// Android requires requestWindowFeature to be called before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_guide);
		closeButton = (RelativeLayout) findViewById(R.id.rlCloseButton);
		closeButton.setOnClickListener(this);
		topImage = (ImageView) findViewById(R.id.imgUserGuideTop);
		videoThumbnail = (ImageView) findViewById(R.id.imgUserGuideVideo);
		videoThumbnail.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.txtUserGuideTitle);
		descriptionText = (TextView) findViewById(R.id.txtUserGuide);
		leftArrow = (ImageView) findViewById(R.id.imgLeftArrow);
		leftArrow.setOnClickListener(this);
		rightArrow = (ImageView) findViewById(R.id.imgRightArrow);
		rightArrow.setOnClickListener(this);
		dotIndicator1 = (ImageView) findViewById(R.id.imgMiddleDots1);
		dotIndicator2 = (ImageView) findViewById(R.id.imgMiddleDots2);
		dotIndicator3 = (ImageView) findViewById(R.id.imgMiddleDots3);

	}

	@Override
	public void onClick(final View v) {

		if (v == closeButton) {
			finish();
			super.onBackPressed();
		} else if (v == videoThumbnail) {
			final Intent intent = new Intent(this, VideoPlayerActivity.class);
			// Plays the video for the step on screen: at step 1 it sends videoUrls[1].
			intent.putExtra("uriaddress", videoUrls[currentPage]);
			startActivity(intent);
		} else if (v == leftArrow && currentPage > 0) {
			currentPage--;
			showGuideStep(currentPage);
		} else if (v == rightArrow && currentPage < 2) {
			currentPage++;
			showGuideStep(currentPage);
		}
	}

	/**
	 * @param pageNumer
	 *            zero-based index of the guide step to show
	 */
	public final void showGuideStep(final int pageNumer) {
		// The end steps hide the arrow that would leave the range, using INVISIBLE so the layout
		// keeps its spacing. The white dot marks the current step. Any index other than 0, 1 or 2
		// leaves the screen unchanged.
		switch (pageNumer) {
		case 0:
			topImage.setImageDrawable(getDrawable(R.drawable.select_project));
			titleText.setText(getString(R.string.user_guide_select_project_title));
			descriptionText.setText(getString(R.string.user_guide_select_project));
			leftArrow.setVisibility(View.INVISIBLE);
			dotIndicator1.setImageDrawable(getDrawable(R.drawable.dot_white));
			dotIndicator2.setImageDrawable(getDrawable(R.drawable.dot_gray));
			dotIndicator3.setImageDrawable(getDrawable(R.drawable.dot_gray));
			rightArrow.setVisibility(View.VISIBLE);
			break;
		case 1:
			topImage.setImageDrawable(getDrawable(R.drawable.select_report));
			titleText.setText(getString(R.string.user_guide_create_report_title));
			descriptionText.setText(getString(R.string.user_guide_create_report));
			leftArrow.setVisibility(View.VISIBLE);
			dotIndicator1.setImageDrawable(getDrawable(R.drawable.dot_gray));
			dotIndicator2.setImageDrawable(getDrawable(R.drawable.dot_white));
			dotIndicator3.setImageDrawable(getDrawable(R.drawable.dot_gray));
			rightArrow.setVisibility(View.VISIBLE);
			break;
		case 2:
			topImage.setImageDrawable(getDrawable(R.drawable.select_issue));
			titleText.setText(getString(R.string.user_guide_add_issue_title));
			descriptionText.setText(getString(R.string.user_guide_add_issue));
			leftArrow.setVisibility(View.VISIBLE);
			dotIndicator1.setImageDrawable(getDrawable(R.drawable.dot_gray));
			dotIndicator2.setImageDrawable(getDrawable(R.drawable.dot_gray));
			dotIndicator3.setImageDrawable(getDrawable(R.drawable.dot_white));
			rightArrow.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}

	}

}
