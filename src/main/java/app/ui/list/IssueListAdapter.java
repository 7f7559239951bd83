/*
 * Shows issues from a database cursor as list rows and fills each recycled row view through an
 * IssueRowHolder kept in the view's tag. Each row gets a priority badge, status, owner, creation
 * date, deadline warning, sync marker, drawing marker and thumbnail, and in selection mode a check
 * icon. Thumbnails come from an in-memory bitmap cache keyed by issue id. On a miss the row shows
 * the placeholder and a LoadImageTask is started for that id with this adapter. Trim-memory
 * callbacks cut the cache back, and selection state lives in selectedList, which bindView reads by
 * cursor position and clearSelection resets.
 */
package app.ui.list;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ui.list.BitmapLruCache;

import com.soldevan.dalnolia.app.R;

import app.ui.LoadImageTask;
import app.database.ConstantsHolderOne;
import app.database.AnnotationHolder;
import app.database.LocalDataAccessor;
import app.database.RoleHolder;
import app.database.Singletons;
import app.util.AppUtils;

import java.util.ArrayList;

/**
 * Cursor-backed list of issues with per-row selection state and an in-memory image cache that
 * shrinks when the system asks for memory back. The context must be an AndroidX activity, because
 * it is cast to one below, receives this adapter's component callbacks and ends them at destroy.
 */
public final class IssueListAdapter extends CursorAdapter
		implements ComponentCallbacks2 {

	/**
	 * Row layout resource that newView inflates for every row it creates.
	 */
	public final int layoutId;
	/**
	 * When true, bindView also sets each row's selector icon; when false the selector keeps
	 * whatever drawable it last had.
	 */
	public boolean selectionMode = false;
	/**
	 * Read once at construction from the logged-in user and compared with each row's identifier_id
	 * column in selection mode.
	 */
	public final String currentUserId;
	/**
	 * Holds one Boolean per row position, all false at construction and sized to the cursor given
	 * then. bindView reads it by cursor position and adds false entries for rows beyond its size.
	 */
	public final ArrayList selectedList;
	/**
	 * Shared field that bindView reassigns on every call, so it points at the row being bound only
	 * during that call.
	 */
	public IssueRowHolder viewHolder = null;
	public Drawable checkedIcon = null;
	public Drawable uncheckedIcon = null;
	public Drawable transparentIcon = null;
	/**
	 * Set on a row's image first when its holder is built, and again whenever the thumbnail is not
	 * in the cache.
	 */
	public Drawable placeholderIcon;
	public Drawable statusNewIcon = null;
	public Drawable statusInProgressIcon = null;
	public Drawable statusWaitingIcon = null;
	public Drawable statusDoneIcon = null;
	public Drawable statusClosedIcon = null;
	public final Context context;
	/**
	 * Keyed by the issue's pk_id string; its size is fixed in the constructor from the device's
	 * large memory class.
	 */
	public BitmapLruCache imageCache = null;

	/**
	 * The context must be an Activity that is also a LifecycleOwner, c must not be null because
	 * its count is read, and a logged-in user must exist.
	 */
	public IssueListAdapter(int layoutId, Context context, Cursor c) {
		// The true flag asks CursorAdapter to requery automatically, so the row count can grow
		// past the size selectedList was given here.
		super(context, c, true);
		this.layoutId = layoutId;
		this.context = context;
		LayoutInflater.from(context);

		this.currentUserId = RoleHolder.dao.getLoggedInUser().userId;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Activity.ACTIVITY_SERVICE);
		// The memory class is in megabytes and is turned into bytes, e.g. 512 gives 536870912, and
		// the eighth handed to the cache below is 67108864.
		int l = am.getLargeMemoryClass() * 1024 * 1024;
		imageCache = new BitmapLruCache(l / 8, 1);
		Activity ac = (Activity) context;
		// The callbacks stay registered until the activity is destroyed.
		context.registerComponentCallbacks(this);
		((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
			// Ending registration at destroy stops the context from calling onTrimMemory on an
			// adapter whose activity is gone.
			if (event == Lifecycle.Event.ON_DESTROY) context.unregisterComponentCallbacks(this);
		});

		Point p = new Point();
		ac.getWindowManager().getDefaultDisplay().getSize(p);

		// One false entry per row the cursor has now; rows added later are padded in bindView.
		selectedList = new ArrayList();
		for (int i = 0; i < c.getCount(); i++) {
			selectedList.add(false);
		}
		LocalDataAccessor db = ConstantsHolderOne.instance;
		// Drawables are loaded once here so bindView can reuse them for every row without resource
		// lookups.
		placeholderIcon = context.getResources().getDrawable(R.drawable.issue_place_holder);
		checkedIcon = context.getResources().getDrawable(
				R.drawable.ic_check_fill);
		context.getResources().getDrawable(
				R.drawable.ic_check_fill);
		uncheckedIcon = context.getResources().getDrawable(
				R.drawable.ic_check_empty);
		// Loaded from a color resource and put on the selector to blank it for rows the user may
		// not select.
		transparentIcon = context.getResources().getDrawable(
				R.color.transparent);
		context.getResources().getDrawable(
				R.drawable.ic_check_fill);
		context.getResources().getDrawable(
				R.drawable.ic_check_empty);
		// One icon per issue_status value that bindView matches exactly: New, In Progress,
		// Waiting, Done and Closed.
		statusNewIcon = context.getResources().getDrawable(
				R.drawable.status_new);
		statusInProgressIcon = context.getResources().getDrawable(
				R.drawable.status_in_progress);
		statusWaitingIcon = context.getResources().getDrawable(
				R.drawable.status_waiting);
		statusDoneIcon = context.getResources().getDrawable(
				R.drawable.status_done);
		statusClosedIcon = context.getResources().getDrawable(
				R.drawable.status_closed);

	}

	/**
	 * Inflates against the parent with attachToRoot false, so the row takes the parent's layout
	 * params and theme while CursorAdapter adds it to the list.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater
				.from(parent.getContext());
		return inflater.inflate(layoutId, parent, false);
	}

	// The bindView method is used to bind all data to a given view
	// such as setting the text on a TextView.
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The cursor position is the index into selectedList for this row.
		int pos = cursor.getPosition();
		// Only views fresh from newView lack a tag; recycled views keep their holder, so the
		// findViewById lookups run once per view.
		if (view.getTag() == null) {
			viewHolder = new IssueRowHolder();
			viewHolder.imageView = view
					.findViewById(R.id.imgIssueImage);
			viewHolder.imageView.setImageDrawable(placeholderIcon);
			viewHolder.nameView = (TextView) view
					.findViewById(R.id.txtIssueName);
			viewHolder.descriptionView = (TextView) view
					.findViewById(R.id.txtDescription);
			viewHolder.ownerView = (TextView) view
					.findViewById(R.id.txtOwnby);
			viewHolder.dateView = (TextView) view
					.findViewById(R.id.txtIssueDate);
			viewHolder.statusView = (TextView) view
					.findViewById(R.id.txtIssueStatus);
			viewHolder.statusIcon = (ImageView) view.findViewById(R.id.imgStatusIcon);
			viewHolder.syncIcon = view.findViewById(R.id.iconSync);
			viewHolder.priorityView = (TextView) view
					.findViewById(R.id.txtPriority);
			viewHolder.selector = (ImageView) view
					.findViewById(R.id.imgSelector);
			viewHolder.deadlineIcon = (ImageView) view
					.findViewById(R.id.imgDeadLineReached);
			viewHolder.deadlineView = view
					.findViewById(R.id.txtDeadLine);
			viewHolder.drawingView = view
					.findViewById(R.id.imgDrawing);
			// A new holder has no pending load, so the cancel step further down skips it.
			viewHolder.loadTask = null;
			view.setTag(viewHolder);
		}
		// The pk_id string keys the image cache, the drawing lookup and the image load for this
		// row.
		String issueId = cursor
				.getString(cursor.getColumnIndex("pk_id"));
		// Read back from the tag on both paths, so viewHolder is this row's holder whether it was
		// just built or recycled.
		viewHolder = (IssueRowHolder) view.getTag();
		String priority = cursor.getString(cursor
				.getColumnIndex("priority"));
		// Matched case-insensitively, so "HIGH" and "high" give the same badge; the column must
		// not be null because equalsIgnoreCase is called on it.
		if (priority.equalsIgnoreCase("critical")) {
			viewHolder.priorityView.setVisibility(View.VISIBLE);
			viewHolder.priorityView.setText(this.context
					.getText(R.string.critical));
			viewHolder.priorityView.setBackground(this.context
					.getDrawable(R.drawable.rounded_corner_button_red));
		} else if (priority.equalsIgnoreCase("high")) {
			viewHolder.priorityView.setVisibility(View.VISIBLE);
			viewHolder.priorityView.setText(this.context
					.getText(R.string.high));
			viewHolder.priorityView.setBackground(this.context
					.getDrawable(R.drawable.rounded_corner_button_orange));
		} else if (priority.equalsIgnoreCase("medium")) {
			viewHolder.priorityView.setVisibility(View.VISIBLE);
			viewHolder.priorityView.setText(this.context
					.getText(R.string.medium));
			viewHolder.priorityView.setBackground(this.context
					.getDrawable(R.drawable.rounded_corner_button_blue));
		} else if (priority.equalsIgnoreCase("low")) {
			viewHolder.priorityView.setVisibility(View.VISIBLE);
			viewHolder.priorityView.setText(this.context
					.getText(R.string.low));
			viewHolder.priorityView.setBackground(this.context
					.getDrawable(R.drawable.rounded_corner_button_green));
		} else {
			// INVISIBLE rather than GONE keeps the badge's space, so the other row views stay
			// where they are.
			viewHolder.priorityView.setVisibility(View.INVISIBLE);
		}

		viewHolder.nameView.setText(cursor.getString(cursor
				.getColumnIndex("company_name")));
		// The two columns are joined with a dash, e.g. "Tower" and "Floor 2" give "Tower-Floor 2";
		// a null column shows as the word null.
		String description = cursor.getString(cursor.getColumnIndex("pname"))
				+ "-"
				+ cursor.getString(cursor.getColumnIndex("rname"));
		viewHolder.descriptionView.setText(description);
		// With a uname column the owner shows as "first - last"; without it the raw identifier_id
		// is shown.
		if (cursor.getColumnIndex("uname") != -1) {
			int unamePos = cursor.getColumnIndex("uname");
			int ulastnamePos = cursor.getColumnIndex("ulastname");
			viewHolder.ownerView.setText(cursor
					.getString(unamePos)
					+ " - "
					+ cursor.getString(ulastnamePos));
		} else {
			int creatorIdPos = cursor
					.getColumnIndex("identifier_id");
			viewHolder.ownerView.setText(cursor
					.getString(creatorIdPos));
		}
		String issueStatus = cursor.getString(cursor
				.getColumnIndex("issue_status"));

		// Becomes true when this bind hid the status views; while it is false they are made
		// visible again below, undoing a hide left by the row this view showed before.
		boolean entered = false;
		if (issueStatus == null || issueStatus.isEmpty()) {
			viewHolder.statusIcon.setVisibility(View.INVISIBLE);
			viewHolder.statusView.setVisibility(View.INVISIBLE);
			// These three columns are read only when issue_status is empty, and each must then be
			// non-null since equalsIgnoreCase is called on it.
			String assignedStatus = cursor.getString(cursor
					.getColumnIndex("assigned_status"));
			String approvalStatus = cursor
					.getString(cursor
							.getColumnIndex("approval_status"));
			String fixStatus = cursor.getString(cursor
					.getColumnIndex("fix_status"));

			if (assignedStatus.equalsIgnoreCase("NA")
					&& fixStatus.equalsIgnoreCase("NA")
					&& approvalStatus.equalsIgnoreCase("NA")) {
				this.context.getResources().getString(
						R.string.IDENTIFIED);
			} else if (!assignedStatus.equalsIgnoreCase("NA")
					&& fixStatus.equalsIgnoreCase("NA")
					&& approvalStatus.equalsIgnoreCase("NA")) {
				if (assignedStatus.equalsIgnoreCase("assigned")) {
					this.context.getResources().getString(
							R.string.ASSIGNED);
				} else {
					this.context.getResources().getString(
							R.string.IGNORED);
				}
			} else if (!assignedStatus.equalsIgnoreCase("NA")
					&& !fixStatus.equalsIgnoreCase("NA")
					&& approvalStatus.equalsIgnoreCase("NA")) {
				if (fixStatus.equalsIgnoreCase("fixed")) {
					this.context.getResources().getString(
							R.string.FIXED);
				} else {
					this.context.getResources().getString(
							R.string.DISMISSED);
				}

			} else if (!assignedStatus.equalsIgnoreCase("NA")
					&& !fixStatus.equalsIgnoreCase("NA")
					&& !approvalStatus.equalsIgnoreCase("NA")) {
				if (approvalStatus.equalsIgnoreCase("approved")) {
					this.context.getResources().getString(
							R.string.ACCEPTED);
				} else {
					this.context.getResources().getString(
							R.string.REJECTED);
				}

			}

			entered = true;
		} else {
			// Unlike priority, these matches are case-sensitive: "new" falls through to the last
			// branch and hides both status views.
			if (issueStatus.equals("New")) {
				viewHolder.statusIcon
						.setImageDrawable(statusNewIcon);
				viewHolder.statusView.setText(this.context
						.getResources().getString(
								R.string.statusNewUpperCase));
			} else if (issueStatus.equals("In Progress")) {
				viewHolder.statusIcon
						.setImageDrawable(statusInProgressIcon);
				viewHolder.statusView
						.setText(this.context
								.getResources()
								.getString(
										R.string.statusInProgressUpperCase));

			} else if (issueStatus.equals("Waiting")) {
				viewHolder.statusIcon
						.setImageDrawable(statusWaitingIcon);
				viewHolder.statusView.setText(this.context
						.getResources().getString(
								R.string.statusWaitingUpperCase));
			} else if (issueStatus.equals("Done")) {
				viewHolder.statusIcon
						.setImageDrawable(statusDoneIcon);
				viewHolder.statusView.setText(this.context
						.getResources().getString(
								R.string.statusDoneUpperCase));
			} else if (issueStatus.equals("Closed")) {
				viewHolder.statusIcon
						.setImageDrawable(statusClosedIcon);
				viewHolder.statusView
						.setText(this.context
								.getResources()
								.getString(
										R.string.statusClosedUpperCase));
			} else {
				viewHolder.statusIcon.setVisibility(View.INVISIBLE);
				viewHolder.statusView.setVisibility(View.INVISIBLE);
				entered = true;
			}
		}

		// Needed for recycled views, whose status views may still be INVISIBLE from an earlier
		// row.
		if (!entered) {
			viewHolder.statusIcon.setVisibility(View.VISIBLE);
			viewHolder.statusView.setVisibility(View.VISIBLE);
		}
		String dateCreated = cursor.getString(cursor
				.getColumnIndex("create_date_time"));
		dateCreated = AppUtils.formatDate(dateCreated);
		viewHolder.dateView.setText(dateCreated);

		// The view may still have a load running from the row it showed before; cancelling it
		// stops that load before a new one is started for this row.
		if (viewHolder.loadTask != null) {
			viewHolder.loadTask.cancel(true);
		}
		int dirtyFlag = cursor.getInt(cursor
				.getColumnIndex("is_dirty"));

		// Shown first so a view hidden by an earlier row comes back; the flag check below hides it
		// again when the row has nothing to sync.
		viewHolder.syncIcon.setVisibility(View.VISIBLE);

		String deadline = cursor.getString(cursor.getColumnIndex("deadline"));

		if (!TextUtils.isEmpty(deadline)) {

			long now = System.currentTimeMillis();
			// A deadline still in the future hides the warning; one at or before the current
			// System.currentTimeMillis, e.g. a result of -1000, shows the icon and the formatted
			// date.
			if (AppUtils.parseDate(deadline) - now > 0) {
				viewHolder.deadlineIcon.setVisibility(View.GONE);
				viewHolder.deadlineView.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.deadlineIcon.setVisibility(View.VISIBLE);
				viewHolder.deadlineView.setVisibility(View.VISIBLE);
				String d = AppUtils.formatDate(deadline);
				viewHolder.deadlineView.setText(d);
			}

		} else {
			viewHolder.deadlineIcon.setVisibility(View.GONE);
			viewHolder.deadlineView.setVisibility(View.INVISIBLE);

		}

		// Flag 1 shows the sync icon, 2 the bad-data icon, and any other value, including 0, hides
		// it.
		if (dirtyFlag == 1) {
			viewHolder.syncIcon.setImageResource(R.drawable.icon_sync);
		} else if (dirtyFlag == 2) {
			viewHolder.syncIcon.setImageResource(R.drawable.icon_bad_data);
		} else {
			viewHolder.syncIcon.setVisibility(View.GONE);
		}

		// The drawing marker shows when AnnotationHolder returns a non-empty drawing id for this
		// issue; the returned string must not be null.
		boolean empty = AnnotationHolder.instance.getDrawingIdForIssue(issueId).isEmpty();

		if (empty) {
			viewHolder.drawingView.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.drawingView.setVisibility(View.VISIBLE);
		}

		// A hit sets the bitmap directly; a miss shows the placeholder and keeps the new task in
		// the holder so the next bind of this view can cancel it.
		Bitmap bitmap = (Bitmap) imageCache.get(issueId);

		if (bitmap == null) {
			viewHolder.imageView.setImageDrawable(placeholderIcon);
			viewHolder.loadTask = new LoadImageTask(
					this, viewHolder.imageView);
			viewHolder.loadTask.execute(issueId);
		} else {
			viewHolder.imageView.setImageBitmap(bitmap);
		}

		if (this.selectionMode) {

			String creatorId = cursor.getString(cursor
					.getColumnIndex("identifier_id"));
			String reportId = cursor.getString(cursor
					.getColumnIndex("report_pk_id"));
			LocalDataAccessor db = ConstantsHolderOne.instance;

			// Worked cases for the rule below: a level of 2 may always select, 4 may select only
			// when identifier_id equals the current user's id, and 3 or 5 get the blank selector.
			int myIssueId = app.database.ProjectReportIssueUserSchema.getInstance().findUserRoleId(
					currentUserId, reportId, "report");

			// Levels below 3 may always select; level 4 only for issues the user identified
			boolean allowedToManage = myIssueId < 3
					|| (myIssueId == 4 && creatorId
					.equals(currentUserId));

			if (allowedToManage) {

				// The cursor can hold more rows than when the list was built, so missing entries
				// are padded with false before the read, e.g. size 5 and pos 7 adds three.
				while (selectedList.size() <= pos) {
					selectedList.add(false);
				}
				// The list is raw, so each entry is cast back to the Boolean stored in it.
				if (((Boolean) selectedList.get(pos))) {
					viewHolder.selector.setImageDrawable(checkedIcon);
				} else {
					viewHolder.selector.setImageDrawable(uncheckedIcon);
				}

			} else {
				// A blank drawable, not a hidden view, so the selector keeps its space in the row.
				viewHolder.selector.setImageDrawable(transparentIcon);
			}

		}

	}

	/**
	 * Resets every entry to false without changing the list's size; rows already on screen keep
	 * their check icons until they are bound again.
	 */
	public void clearSelection() {
		for (int pos = 0; pos < selectedList.size(); pos++) {
			selectedList.set(pos, false);
		}
	}

	/**
	 * Required by ComponentCallbacks2; configuration changes do not touch the adapter.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	/**
	 * Does nothing here; cache trimming is handled in onTrimMemory.
	 */
	@Override
	public void onLowMemory() {

	}

	/**
	 * Level 60 (MODERATE) and above trims the cache to -1, below any entry total; levels 40 to 59
	 * trim to half the maximum, e.g. 67108864 to 33554432; lower levels change nothing.
	 */
	@Override
	public void onTrimMemory(int level) {
		if (level >= TRIM_MEMORY_MODERATE) { // 60
			imageCache.trimToSize(-1);

		} else if (level >= TRIM_MEMORY_BACKGROUND) { // 40
			BitmapLruCache memoryCache = imageCache;
			int size;
			// The maximum is read while holding the cache's monitor, and the halving shift is done
			// on that value.
			synchronized (memoryCache) {
				size = memoryCache.maxSize();
			}
			memoryCache.trimToSize(size >> 1);

		}
	}

}
