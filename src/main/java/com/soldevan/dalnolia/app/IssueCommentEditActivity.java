/*
 * Edits one existing issue comment and the images attached to it. onCreate loads the comment row
 * whose pk_id is the "issueCommentID" extra, puts its text in the edit field, and fills a row of
 * square thumbnails from the repository's media ids for that comment. mediaIds, mediaChanged and
 * the thumbnail views are kept in step by index. A picker result with request code 15 replaces the
 * thumbnail at selectedIndex and flags that slot as changed. The Done action writes the edited
 * text back to the table, forwards an event when the row was updated, may sync the issue's
 * records, saves the media changes and closes the screen. Buttons and thumbnails pass their clicks
 * to CommentImageListener, each with its own mode number.
 */
package com.soldevan.dalnolia.app;

import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.report.MediaRepository;

import com.dalnolia.android.data.Event;
import com.dalnolia.android.data.Media;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import app.inject.ColorBlender;

import app.ui.CommentImageListener;
import app.ui.BaseToolbarActivity;
import app.ui.InputWatcher;
import app.ui.GlobalLayoutHandler;

import java.util.ArrayList;
import java.util.Objects;

import app.account.IssueData;

import app.database.ConstantsHolder;
import app.database.SharedHolder3;
import app.database.IssueCommentTable;
import app.database.UserHolder;
import app.database.RoleHolder;
import app.database.LocalDataAccessor;
import app.database.ConstantsHolderOne;

import app.issue.IssueHelper;

import app.database.DatabaseAccess;

public class IssueCommentEditActivity extends BaseToolbarActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Request code that onActivityResult checks for returned images.
     */
    public final int imageRequestCode = 15;
    public EditText commentInput;
    public IssueData comment;
    public LinearLayout imageContainer;
    public LinearLayout confirmationContents;
    /**
     * Slot whose thumbnail a picker result replaces. It must hold the right index before the
     * result arrives.
     */
    public int selectedIndex;
    public String issueCommentId;
    public Button cancelButton;
    /**
     * Media ids of the comment in display order. Entry i matches mediaChanged entry i and child i
     * of imageContainer.
     */
    public ArrayList mediaIds;
    /**
     * One Boolean per slot, false on load and set true when a new image is chosen for that slot.
     * It is passed with mediaIds to saveMediaChanges.
     */
    public ArrayList mediaChanged;
    /**
     * Distance the confirmation panel slides when hidden; while it stays 0 the hide animation
     * moves nothing.
     */
    public int translationHeight = 0;

    public static final int INITIAL_STATE = 0;

    public final void hideOptionsPanel() {
        hideConfirmationContents();
    }

    public final void hideConfirmationContents() {
        String prop = "translationY";
        ObjectAnimator viewAnimate = ObjectAnimator.ofFloat(confirmationContents, prop, 0, translationHeight);
        viewAnimate.setDuration(500);
        viewAnimate.start();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == imageRequestCode) {
            if (resultCode == RESULT_OK) {
                // The id returned by the picker is looked up in the repository, and that media's
                // thumbnail is shown.
                String imageID = data.getStringExtra("MEDIA_ID_STRING");
                Media media = MediaRepository.INSTANCE.findMediaById(imageID);
                // A slot index with no child is ignored, so nothing is flagged as changed.
                if (imageContainer.getChildAt(selectedIndex) != null) {
                    ImageView imageView = (ImageView) imageContainer.getChildAt(selectedIndex);
                    // The view is removed and re-added at the same index, so the order of the row
                    // is unchanged.
                    imageContainer.removeViewAt(selectedIndex);
                    imageView.setImageBitmap(media.thumbnail);
                    imageContainer.addView(imageView, selectedIndex);
                    // Only the flag changes; mediaIds still holds the slot's earlier id.
                    mediaChanged.set(selectedIndex, true);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedBundleInstance) {
        super.onCreate(savedBundleInstance);

        setContentView(R.layout.activity_issue_comment_edit);
        commentInput = (EditText) findViewById(R.id.edtEditComment);
        commentInput.setBackgroundColor(Color.TRANSPARENT);
        commentInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        commentInput.addTextChangedListener(new InputWatcher(2,this));
        imageContainer = (LinearLayout) findViewById(R.id.llIssueCommentImage);
        confirmationContents = (LinearLayout) findViewById(R.id.lnConfirmationContents);
        cancelButton = (Button) findViewById(R.id.cancelButton);

        final ViewTreeObserver observer = confirmationContents.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new GlobalLayoutHandler(5,this));
        cancelButton.setOnClickListener(new CommentImageListener(this,0));

        Button viewButton = findViewById(R.id.btnActionView);
        viewButton.setOnClickListener(new CommentImageListener(this,1));

        Button editButton = findViewById(R.id.btnActionEdit);
        editButton.setOnClickListener(new CommentImageListener(this,2));

        Button deleteButton = findViewById(R.id.btnActionDelete);
        deleteButton.setOnClickListener(new CommentImageListener(this,3));

        String str = "issueCommentID";
        issueCommentId = getIntent().getStringExtra(str);
        // The shared accessor's target must be an IssueCommentTable, or the cast throws.
        DatabaseAccess access = (IssueCommentTable) UserHolder.dao.target;
        Cursor cursor = access.query("issue_comment", IssueCommentTable.columns, "pk_id=?", new String[]{issueCommentId});
        IssueData loadedComment = null;
        if (cursor != null) {
            // Only the first matching row is read. With no row, comment stays null, the field
            // keeps its empty text and Done does nothing.
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                loadedComment = LocalDataAccessor.reportRecordFromCursor(cursor);
            }
            cursor.close();
        }
        comment = loadedComment;

        Objects.toString(comment);
        if (comment != null) {
            // A loaded comment must have non-null text, since toString is called on it.
            commentInput.setText(comment.comment.toString());
        }

        mediaIds = new ArrayList<>();
        mediaChanged = new ArrayList<>();

        // The cast requires getMediaIds to return an ArrayList, and every id starts out unchanged.
        ArrayList<String> mediaIdList = (ArrayList<String>) MediaRepository.INSTANCE.getMediaIds(issueCommentId);
        for (String id : mediaIdList) {
            mediaIds.add(id);
            mediaChanged.add(false);
        }

        int margin = 2;

        DisplayMetrics localDisplayMetrics= getResources().getDisplayMetrics();
        // Thumbnail size follows screen height: a screen 1920 px tall gives (int)(1920 * 0.0875) =
        // 168, and with margin 2 plus 1 each view is 171 by 171 px.
        int height = (int) (localDisplayMetrics.heightPixels *0.0875);


        imageContainer.removeAllViews();

        for (int i = 0; i < mediaIds.size(); i++) {

            Media media = MediaRepository.INSTANCE.getMediaById((String) mediaIds.get(i));

            ImageView imageView= new ImageView(this);

             Bitmap imageBitmap;

            // A missing media item, or one without a thumbnail, shows the placeholder, but the
            // slot is still kept.
            if (media != null && (imageBitmap = media.thumbnail) != null) {
                imageView.setImageBitmap(imageBitmap);
            } else {
                imageView.setImageResource(R.drawable.issue_image_placeholder_small);
            }

            imageView.setAdjustViewBounds(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    params.height = height + margin + 1;
            params.width = params.height;

            int left = 5;
            int top = 5;
            int right = 5;
            int bottom = 5;
            params.setMargins(left, top, right, bottom);
            imageView.setLayoutParams(params);

            int padding = 1;
            int paddingTop = 1;
            int paddingRight = 1;
            int paddingBottom = 1;
            imageView.setPadding(padding, paddingTop, paddingRight, paddingBottom);
            imageView.setOnClickListener(new CommentImageListener(this, 4));
            imageView.setBackgroundColor(Color.DKGRAY);
            // The view id is set to the slot index i, and the view is inserted at index i, so id
            // and position agree.
            imageView.setId(i);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            imageContainer.addView(imageView, i);

        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_add_issue_manu, menu);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        // Done has an effect only when a comment row was loaded in onCreate.
        if (item.getItemId() == R.id.actionDone && comment != null) {
            IssueHelper helper = ColorBlender.issueHelper;
            // The loaded issue's comment value is looked up as a project id to find the owner id,
            // which saveMediaChanges receives as the application id.
            String projectId = IssueHelper.loadIssueWithUser(comment.issuePkId).comment;
            String applicationID = ConstantsHolder.helper.getOwnerId(projectId);
            comment.comment = commentInput.getText().toString();
            // The update time comes from the NTP-synced clock in UTC, and the row is marked dirty.
            comment.updateDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
            comment.isDirty = true;
            // The issue's dirty flag is read before this update, and the sync below depends on
            // that earlier value.
            int isDirty = ConstantsHolderOne.EMPTY.getDirtyFlag(comment.issuePkId);
            LocalDataAccessor commentAccess = UserHolder.dao;
            long rowId;
            // The row is written only if it still exists; otherwise rowId is -1 and no event is
            // sent.
            if (commentAccess.issueCommentExists(comment.pkId)) {
                DatabaseAccess access = (IssueCommentTable) commentAccess.target;
                ContentValues values = new ContentValues();
                values.put("pk_id", comment.pkId);
                values.put("comment", comment.comment);
                values.put("date_time", comment.dateTime);
                values.put("issue_pk_id", comment.issuePkId);
                values.put("commenter_pk_id", comment.commenterPkId);
                values.put("comment_size", comment.commentSize);
                values.put("create_date_time", comment.createDateTime);
                values.put("update_date_time", comment.updateDateTime);
                values.put("status", comment.status);
                // Every listed column is rewritten from the comment object, so fields not edited
                // here keep the values read in onCreate.
                values.put("is_dirty", comment.isDirty);
                rowId = access.update("issue_comment", values, "pk_id =? ", new String[]{comment.pkId});
            } else {
                rowId = -1;
            }
            // Any result other than -1 forwards an event of type 19 for the issue, made by the
            // current user.
            if (rowId != -1) {
                Event event = IssueHelper.createIssueEvent(ConstantsHolderOne.EMPTY.getIssue(comment.issuePkId), 19,
                        RoleHolder.dao.getCurrentUser().userId, null, null);
                SharedHolder3.helper.forwardEvent(event);
            }

            // Records are synced only when the earlier flag was exactly 2.
            if (isDirty == 2) {
                helper.syncIssueRecords(comment.issuePkId);
            }

            // Media changes are saved whether or not the row update happened, and then the screen
            // closes.
            MediaRepository.INSTANCE.saveMediaChanges(mediaIds, mediaChanged, issueCommentId, "issue",
                    applicationID);
            finish();
        }
        // super still runs after finish.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final String getAppTitle() {
        return getString(R.string.editComment);
    }
}
