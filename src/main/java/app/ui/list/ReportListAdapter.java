/*
 * Shows reports from a cursor as list rows with name, issue count, owner, creation date, a cached
 * thumbnail, a sync marker and check icons. Thumbnails come from a bitmap cache keyed by the
 * report's _id, and on a miss a LoadImageTask is started with this adapter. Two selection schemes
 * coexist: the comma-separated selectedPositions string when checkBoxVisible is set, and the
 * selectedFlags array, rebuilt on each swapCursor, when selectionEnabled is set. Component
 * callbacks registered in the constructor let onTrimMemory shrink the cache until the constructing
 * activity is destroyed.
 */
package app.ui.list;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;


import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.UserData;

import app.ui.LoadImageTask;
import app.database.ConstantsHolder;
import app.database.LocalDataAccessor;
import app.database.RoleHolder;
import app.database.Singletons;
import app.report.MediaTypes;
import app.report.ReportManager;
import app.util.AppUtils;
import app.issue.IssueUtils;

import java.util.ArrayList;

public final class ReportListAdapter extends CursorAdapter
		implements ComponentCallbacks2 {

	/**
	 * Null until swapCursor runs; bindView indexes it by cursor position when selectionEnabled is
	 * set, so swapCursor must first have been given a cursor at least as large.
	 */
	public boolean[] selectedFlags;
	/**
	 * Keeps the constructor's cursor; swapCursor changes only the cursor held by CursorAdapter.
	 */
	public final Cursor cursor;
	public final int layoutId;
	public boolean selectionEnabled = false;
	public boolean useProjectSelection = false;
	/**
	 * Positions each followed by a comma, e.g. "0,3,"; bindView ticks a row when its position is
	 * one of them.
	 */
	public String selectedPositions = "";
	/**
	 * When true, bindView sets each row's check icon from selectedPositions.
	 */
	public boolean checkBoxVisible = false;
	/** The filter screen's picks: row positions, each followed by a comma ("0,3,"). */
	public String selectedIds = "";
	/**
	 * Placeholder shown on a row's image until its thumbnail is cached.
	 */
	public final Drawable reportIcon;
	public final ReportManager reportCounter;
	/**
	 * The logged-in user's id, passed to the issue count and the assignment count in bindView.
	 */
	public final String ownerId;
	public BitmapLruCache imageCache = null;
	public String currentUserId = "";

	/**
	 * The context must be an Activity and a logged-in user must exist; the row layout is always
	 * select_report_row.
	 */
	public ReportListAdapter(Context context, Cursor c) {
		super(context, c, true);
		this.layoutId = R.layout.select_report_row;
		LayoutInflater.from(context);
		this.cursor = c;
		context.registerComponentCallbacks(this);
		ActivityManager mgr = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		int l = mgr.getLargeMemoryClass() * 1024 * 1024;
		// An eighth of the large memory class in bytes, e.g. 512 MB gives 67108864 for the cache.
		imageCache = new BitmapLruCache(l / 8, 1);
		reportCounter = MediaTypes.dataTypes;
		this.currentUserId = RoleHolder.dao.getLoggedInUser().userId;
		Activity a = (Activity) context;
		// Application-level callbacks hear every activity, so the destroy handler compares against
		// the activity that built this adapter before removing both registrations.
		a.getApplication().registerActivityLifecycleCallbacks(
				new Application.ActivityLifecycleCallbacks() {
					@Override
					public void onActivityCreated(Activity activity, Bundle state) {
					}

					@Override
					public void onActivityStarted(Activity activity) {
					}

					@Override
					public void onActivityResumed(Activity activity) {
					}

					@Override
					public void onActivityPaused(Activity activity) {
					}

					@Override
					public void onActivityStopped(Activity activity) {
					}

					@Override
					public void onActivitySaveInstanceState(Activity activity, Bundle state) {
					}

					@Override
					public void onActivityDestroyed(Activity activity) {
						if (activity == a) {
							context.unregisterComponentCallbacks(ReportListAdapter.this);
							activity.getApplication().unregisterActivityLifecycleCallbacks(this);
						}
					}
				});
		Point p = new Point();
		a.getWindowManager().getDefaultDisplay().getSize(p);

		this.ownerId = RoleHolder.dao.getLoggedInUser().userId;
		reportIcon = context.getResources().getDrawable(
				R.drawable.ic_reports2);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(parent
				.getContext());

		return inflater.inflate(layoutId, parent, false);
	}

	// The bindView method is used to bind all data to a given view
	// such as setting the text on a TextView.
	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		ReportRowHolder holder = null;
		int pos = cursor.getPosition();
		// Only views fresh from newView lack a tag; recycled views reuse their holder.
		if (view.getTag() == null) {
			holder = new ReportRowHolder();
			holder.nameView = (TextView) view
					.findViewById(R.id.textViewName);
			holder.reportNumberView = view
					.findViewById(R.id.textViewReportNumber);
			holder.ownerView = view
					.findViewById(R.id.textViewOwnedBy);
			holder.dateView = view
					.findViewById(R.id.textViewCreationDate);
			holder.imageView = (ImageView) view.findViewById(R.id.imageViewImage);
			holder.checkBox = view
					.findViewById(R.id.checkBox);
			holder.syncIcon = view
					.findViewById(R.id.sync_icon);
			holder.imageView.setImageDrawable(reportIcon);
			holder.loadTask = null;
			view.setTag(holder);
		} else {
			holder = (ReportRowHolder) view.getTag();
		}
		int index = cursor.getColumnIndex("name");

		holder.nameView.setText(cursor.getString(index));
		if (cursor.getColumnIndex("pname") != -1) {
			cursor.getString(cursor
					.getColumnIndex("pname"));
		}else if (cursor
				.getColumnIndex("project_pk_id") != -1) {
			String projectId = cursor
					.getString(cursor
							.getColumnIndex("project_pk_id"));
			ConstantsHolder.helper.getProject(projectId);

		}
		cursor.getColumnIndex("report_id");

		// The project id and the report's _id are passed with ownerId to countUserIssues, and the
		// _id also keys the image cache.
		String projectId = cursor.getString(cursor
				.getColumnIndex("project_pk_id"));

		String reportId = cursor.getString(cursor
				.getColumnIndex("_id"));

		holder.reportNumberView
				.setText(String.valueOf(reportCounter.countUserIssues(ownerId,
						projectId, reportId)));

		// With a uname column the owner shows as "first last"; otherwise the raw creator_pk_id is
		// shown.
		if (cursor.getColumnIndex("uname") != -1) {
			int unamePos = cursor.getColumnIndex("uname");
			int ulastnamePos = cursor.getColumnIndex("ulastname");
			holder.ownerView.setText(cursor.getString(unamePos)
					+ " " + cursor.getString(ulastnamePos));
		} else {
			int creatorIdPos = cursor
					.getColumnIndex("creator_pk_id");
			holder.ownerView.setText(cursor
					.getString(creatorIdPos));
		}

		index = cursor.getColumnIndex("create_date_time");
		String dateCreated = cursor.getString(index);
		holder.dateView.setText(AppUtils.formatDate(dateCreated));

		// A load left from the row this view showed before is stopped, unless it was already
		// cancelled.
		if (holder.loadTask != null && !holder.loadTask.isCancelled()) {
			holder.loadTask.cancel(true);
		}

		Bitmap bitmap = (Bitmap) imageCache.get(reportId);

		if (bitmap == null) {
			holder.imageView.setImageDrawable(reportIcon);
			holder.loadTask = new LoadImageTask(this, holder.imageView);
			holder.loadTask.execute(reportId);
		} else {
			holder.imageView.setImageBitmap(bitmap);
		}

		if (this.checkBoxVisible) {

			boolean selected = false;

			// For "0,3," split gives "0" and "3", so row 3 is ticked and row 2 is not; an empty
			// string gives one empty piece and ticks nothing.
			String[] selectionData = this.selectedPositions.split(",");

			for (String idQ : selectionData) {
				if (idQ.equalsIgnoreCase(pos + "")) {
					selected = true;
					break;
				}
			}
			if (selected) {
				holder.checkBox.setImageResource(R.drawable.ic_check_fill);
			} else {
				holder.checkBox
						.setImageResource(R.drawable.ic_check_empty);
			}
		}
		// Flag 1 shows the sync icon, 2 the bad-data icon, and any other value hides it.
		int dirtyFlag = cursor.getInt(cursor
				.getColumnIndex("is_dirty"));

		if (dirtyFlag == 1) {
			holder.syncIcon.setVisibility(View.VISIBLE);
			holder.syncIcon.setImageResource(R.drawable.icon_sync);
		} else if (dirtyFlag == 2) {
			holder.syncIcon
					.setVisibility(View.VISIBLE);
			holder.syncIcon
					.setImageResource(R.drawable.icon_bad_data);
		} else {
			holder.syncIcon.setVisibility(View.GONE);
		}

		if (selectionEnabled) {

			// Here the row is selectable when the assignment count is below 3 or exactly 4, e.g. 2
			// or 4 gets a check icon and 3 or 5 the blank one.
			if (this.useProjectSelection) {

				LocalDataAccessor db = Singletons.localDataAccessor;
				int count = db.countAssignments(
						ownerId, reportId, "report");
				boolean managed = count < 3 || count == 4;

				if (managed) {
					if (selectedFlags[pos]) {
						holder.checkBox.setImageResource(R.drawable.ic_check_fill);
					} else {
						holder.checkBox
								.setImageResource(R.drawable.ic_check_empty);
					}
				} else {
					holder.checkBox
							.setImageResource(R.color.transparent);
				}

			} else {
				// Here the row is selectable when the current user is the project's owner,
				// compared case-insensitively, or is one of its project users; the owner must not
				// be null.
				projectId = cursor.getString(cursor
						.getColumnIndex("project_pk_id"));

				boolean isOwner = false;

				String owner = ConstantsHolder.helper
						.getProjectOwner(projectId);

				if (owner.equalsIgnoreCase(currentUserId)) {
					isOwner = true;
				} else {

					ArrayList users = IssueUtils
							.getProjectUsers(projectId);

					for (int i = 0; i < users.size(); i++) {
						if (currentUserId
								.equalsIgnoreCase(((UserData) users.get(i)).userId)) {
							isOwner = true;
							break;
						}
					}

				}

				if (isOwner) {
					if (this.selectedFlags[pos]) {
						if (useProjectSelection) {
							holder.checkBox
									.setImageResource(R.drawable.ic_check_fill);
						} else {
							holder.checkBox
									.setImageResource(R.drawable.ic_check_fill);
						}

					} else {
						holder.checkBox
								.setImageResource(R.drawable.ic_check_empty);
					}
				} else {
					holder.checkBox
							.setImageResource(R.color.transparent);
				}

			}

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onLowMemory() {

	}

	@Override
	public void onTrimMemory(int level) {
		// Level 60 and above trims to -1, below any entry total; levels 40 to 59 halve the current
		// size, not the maximum, e.g. a size of 20000000 trims to 10000000.
		if (level >= TRIM_MEMORY_MODERATE) { // 60
			imageCache.trimToSize(-1);

		} else if (level >= TRIM_MEMORY_BACKGROUND) { // 40
			BitmapLruCache memoryCache = imageCache;
			int size;
			synchronized (memoryCache) {
				size = memoryCache.size();
			}
			memoryCache.trimToSize(size >> 1);

		}

	}

	/**
	 * Allocates a fresh all-false flag array sized to the new cursor before handing it over, so
	 * earlier ticks are dropped; the cursor must not be null here because its count is read.
	 */
	@Override
	public Cursor swapCursor(Cursor cursor) {
		this.selectedFlags = new boolean[cursor.getCount()];

		return super.swapCursor(cursor);
	}

}
