/*
 * Shows an issue's active comments in a bottom sheet and lets the user add a comment with photos,
 * or edit or delete an existing one. onCreateView wires the views, routes clicks back into this
 * fragment and observes the activity-scoped IssueDetailViewModel. Photos arrive through
 * onActivityResult and are appended by addMediaThumbnail, which adds to imageContainer, mediaIds
 * and mediaSelected in step. Save and edit first check the issue's dirty flag: a value of 2 shows
 * a warning dialog, and any other value skips it. Both paths end in onDialogConfirmed, where
 * pendingAction selects the work. Delete and edit act on selectedCommentId, which onItemClick
 * sets, and loadComments requeries the list after each change.
 */
package com.soldevan.dalnolia.app;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.shape.ShapeAppearanceModel;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.report.MediaRepository;
import app.report.MediaRepository2;

import androidx.lifecycle.ViewModelProvider;
import com.google.android.material.imageview.ShapeableImageView;
import com.dalnolia.android.actionsheets.PhotosActionSheet;
import com.dalnolia.android.data.Event;
import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.Media;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import app.inject.ColorBlender;

import issues.navigation.ItemListener;

import app.ui.BaseDialogFragment;
import app.ui.CommentsClickListener;
import app.ui.InputWatcher;
import app.ui.IssueCommentsClickListener;
import app.ui.LayoutHeightListener;
import app.ui.EditorActionDispatcher;
import app.ui.TouchInterceptListener;

import app.issue.IssueHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import app.util.AppUtils;

import app.util2.AppHelper;

import app.fetch.PostIssueTask;
import app.fetch.IssueDetailViewModel;

import app.ui.list.CommentCursorAdapter;

import app.database.ConstantsHolder;
import app.database.SharedHolder3;
import app.database.IssueCommentTable;
import app.database.UserHolder;
import app.database.RoleHolder;
import app.database.UserDao;
import app.database.ConstantsHolderOne;
import app.database.LocalDataAccessor;

import app.dialog.WarningDialogBuilder;

import dialog.DialogType;

import app.observer.CommentsObserver;

public class IssueDetailsCommentsFragment extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ItemListener {

    public static final int INITIAL_STATE = 0;
    public static final int unusedZero = 0;
    /** Start offset of the slide-in of the photo options. */
    public int unusedCount = 0;
    /** Measured height of the photo options, which start hidden above by this much. */
    public int confirmationHeight = 0;

    public EditText commentEditText;
    public TextView commentCountView;
    public TextView saveButton;
    public Issue issue = null;
    /**
     * Pk ids of the attached media, in the order their thumbnails were appended to imageContainer.
     */
    public ArrayList mediaIds;
    /**
     * Owns the current comments cursor; loadComments and onDestroy close it through this adapter.
     */
    public CommentCursorAdapter commentsAdapter;
    public ListView commentList;
    public Cursor commentsCursor;
    public int layoutHeight;
    public int confirmationOffset = 0;
    public ImageView addPhotoButton;
    public LinearLayout commentEditView;
    public TextView deleteTextView;
    public TextView cancelTextView;
    public RelativeLayout buttonsLayout;
    /**
     * One Boolean per attached media, appended alongside mediaIds and passed with it to
     * syncMediaList.
     */
    public ArrayList mediaSelected;
    public LinearLayout imageContainer;
    /**
     * Each thumbnail is laid out as an (imageSize + 3)-pixel square.
     */
    public int imageSize;
    /**
     * Target translationY that slideLayout moves commentEditView to after delete, cancel or edit.
     */
    public int slideOffset = 0;
    /**
     * Request code for a media edit; its result replaces the thumbnail at imageIndex.
     */
    public final int mediaEditRequestCode = 15;
    public FragmentActivity hostActivity;
    /**
     * Position in imageContainer whose thumbnail a successful media edit result replaces.
     */
    public int imageIndex;
    public LinearLayout confirmationLayout;
    public Button cancelButton;
    public Button viewButton;
    public Button editButton;
    public Button deleteButton;
    /**
     * 0 means save and 1 means edit. It is set before the dirty-flag check, so onDialogConfirmed
     * picks the right action whether it runs at once or after the warning.
     */
    public int pendingAction = 0;
    public TextView editTextView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_issuedetails_comment2, container, false);

        // The ViewModelProvider is keyed on the activity, so this fragment shares the activity's
        // issue LiveData, observed while the view lifecycle is active.
        IssueDetailViewModel issueDetailViewModel = (IssueDetailViewModel) new ViewModelProvider(requireActivity()).get(IssueDetailViewModel.class);
        issueDetailViewModel.issueLiveData.observe(getViewLifecycleOwner(), new CommentsObserver(this));

        View v = view;

        hostActivity = requireActivity();
        // Both lists are recreated with each view, so a rebuilt view starts with no attached
        // media.
        mediaIds = new ArrayList();
        mediaSelected = new ArrayList();

        commentCountView = (TextView) v.findViewById(R.id.comment_count);

        commentEditView = (LinearLayout) v.findViewById(R.id.lnCommentEditView);
        imageContainer = (LinearLayout) v.findViewById(R.id.llIssueCommentImage);
        deleteTextView = (TextView) v.findViewById(R.id.txtViewDelete);
        editTextView = (TextView) v.findViewById(R.id.txtViewEdit);
        cancelTextView = (TextView) v.findViewById(R.id.txtViewCancel);

        commentList = (ListView) v.findViewById(R.id.lst_Comment);
        saveButton = (TextView) v.findViewById(R.id.btnSave);
        addPhotoButton = (ImageView) v.findViewById(R.id.btnPhotoAdd);

        commentEditText = (EditText) v.findViewById(R.id.edtTxtcomment);
        // Clears any text the EditText restored, so the box starts empty.
        commentEditText.setText(null);
        commentEditText.setOnEditorActionListener(new EditorActionDispatcher(0, this));
        commentEditText.addTextChangedListener(new InputWatcher(3, this));

        TextView textView1 = (TextView) v.findViewById(R.id.textView1);

        LinearLayout lnComponent = (LinearLayout) v.findViewById(R.id.lnComponent);
        buttonsLayout = (RelativeLayout) v.findViewById(R.id.lnButtons);
        AppUtils.setRelativeLayoutHeight(requireActivity(), buttonsLayout);

        saveButton.setOnClickListener(this);
        addPhotoButton.setOnClickListener(this);

        deleteTextView.setOnClickListener(this);
        editTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);

        commentList.setOnItemClickListener(this);

        commentList.setOnTouchListener(
                new TouchInterceptListener(0));

        confirmationLayout = (LinearLayout) v.findViewById(R.id.lnConfirmationContents);
        cancelButton = (Button) v.findViewById(R.id.cancelButton);
        viewButton = (Button) v.findViewById(R.id.btnActionView);
        editButton = (Button) v.findViewById(R.id.btnActionEdit);
        deleteButton = (Button) v.findViewById(R.id.btnActionDelete);

        // The four panel buttons share one listener class and are told apart by the index passed
        // with this fragment.
        cancelButton.setOnClickListener(
                new IssueCommentsClickListener(this, 0));

        viewButton.setOnClickListener(
                new IssueCommentsClickListener(this, 1));

        editButton.setOnClickListener(
                new IssueCommentsClickListener(this, 2));

        deleteButton.setOnClickListener(
                new IssueCommentsClickListener(this, 3));

        // Global layout callbacks pass measured sizes back to this fragment after layout: index 1
        // for the confirmation panel and 0 for the edit view.
        confirmationLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutHeightListener(this, 1));

        commentEditView.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutHeightListener(this, 0));


        v.findViewById(R.id.cancel).setOnClickListener(
                new CommentsClickListener(this, 0));

        v.findViewById(R.id.add_image).setOnClickListener(
                new CommentsClickListener(this, 1));

        return v;
    }

    /**
     * Handles two request codes. Code 4 comes from the photo action sheet and may carry a list of
     * ids, a single id, or both. mediaEditRequestCode (15) comes from a media edit and, on
     * RESULT_OK, swaps the thumbnail at imageIndex.
     */
    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        String str = null;
        super.onActivityResult(i, i2, intent);
        if (i == 4) {
            ArrayList stringArrayListExtra;

            if (intent != null) {
                str = intent.getStringExtra("MEDIA_ID_STRING");
                stringArrayListExtra = intent.getStringArrayListExtra("MEDIA_ID_STRING_ARRAY");
            } else {
                stringArrayListExtra = null;
            }
            // Ids in the list are appended whatever the result code; an id the repository returns
            // no media for is dropped by addMediaThumbnail's null check.
            if (stringArrayListExtra != null) {
                Iterator it = stringArrayListExtra.iterator();
                while (it.hasNext()) {
                    addMediaThumbnail(MediaRepository.repository.getMedia((String) it.next()));
                }
            }
            // A single id is kept only on RESULT_OK. Otherwise a non-empty id has its cached
            // media cleared, so an abandoned capture is not left behind.
            if (i2 == Activity.RESULT_OK && str != null) {
                addMediaThumbnail(MediaRepository.repository.getMedia(str));
            } else if (str != null && !str.isEmpty()) {
                MediaRepository.repository.clearMediaCache(str);
            }
        }
        // A code-4 result stops here. Only a successful code-15 result goes on.
        if (i != this.mediaEditRequestCode || i2 != Activity.RESULT_OK) {
            return;
        }
        String str2 = (String) intent.getStringExtra("MEDIA_ID_STRING");
        Media media = MediaRepository.repository.getMedia(str2);
        // The view is removed and reinserted at the same index, so its position is kept while its
        // bitmap changes. mediaSelected at that index becomes true and mediaIds is left as it was.
        if (imageContainer.getChildAt(imageIndex) != null) {
            ImageView imageView = (ImageView) imageContainer.getChildAt(imageIndex);
            imageContainer.removeViewAt(imageIndex);
            imageView.setImageBitmap(media.thumbnail);
            imageContainer.addView(imageView, imageIndex);
            mediaSelected.set(imageIndex, true);
        }
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, View view, final int i, final long j) {
        // The tapped comment is the one the edit and delete actions of the panel work on.
        if (commentsCursor != null && !commentsCursor.isClosed() && commentsCursor.moveToPosition(i)) {
            // If the cursor is closed or the position is out of range, selectedCommentId keeps its
            // previous value.
            selectedCommentId = commentsCursor.getString(commentsCursor.getColumnIndex("pk_id"));
        }
    }

    /** The pk id of the comment last tapped in the list. */
    public String selectedCommentId;

    /**
     * Appends one rounded thumbnail for media and records its pk id and a true flag. The view id
     * is the count before adding: with two media attached, the new view gets id 2.
     */
    public final void addMediaThumbnail(Media media) {
        if (media == null) {
            return;
        }
        LinearLayout linearLayout = imageContainer;
        int i3 = mediaIds.size();
        ShapeableImageView shapeableImageView2 = new ShapeableImageView(requireContext(), null, 0);
        ShapeAppearanceModel shapeModel = shapeableImageView2.getShapeAppearanceModel();
        ShapeAppearanceModel.Builder builder = shapeModel.toBuilder();
        // All four corners are rounded by 16 px.
        builder.setAllCornerSizes(16.0f);
        shapeableImageView2.setShapeAppearanceModel(builder.build());
        // media is non-null here, so only a missing thumbnail bitmap leads to the placeholder
        // drawable.
        if (media == null || media.thumbnail == null) {
            shapeableImageView2.setImageResource(R.drawable.issue_image_placeholder_small);
        } else {
            shapeableImageView2.setImageBitmap(media.thumbnail);
        }
        shapeableImageView2.setAdjustViewBounds(true);
        // The 200×200 given to the constructor is replaced on both sides: for example, imageSize
        // 120 gives a 123×123 px view with 5 px margins.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(200, 200);
        layoutParams2.width = imageSize + 3;
        layoutParams2.height = imageSize + 3;
        layoutParams2.setMargins(5, 5, 5, 5);
        shapeableImageView2.setLayoutParams(layoutParams2);
        shapeableImageView2.setId(i3);
        shapeableImageView2.setOnClickListener(
                new CommentsClickListener(this, 2));
        linearLayout.addView(shapeableImageView2);
        mediaIds.add(media.pkId);
        mediaSelected.add(true);
    }

    @Override
    public final void onClick(View view) {
        if (view == addPhotoButton) {
            launchPhotoActionSheet();
        } else if (view == saveButton) {
            // Saving with more than three media shows the limit toast and stops: four attached are
            // refused, three pass.
            if (this.mediaIds != null && this.mediaIds.size() > 3) {
                Toast.makeText(this.hostActivity,
                        requireContext().getString(R.string.photo_limit_msg_for_issue_comment),
                        Toast.LENGTH_LONG).show();
                return;
            }
            pendingAction = 0;
            LocalDataAccessor localDataAccessor = ConstantsHolderOne.EMPTY;
            String str4 = issue.pkId;
            int dirtyFlag = localDataAccessor.getDirtyFlag(str4);
            // A flag of 2 shows the unsafe-data warning with this fragment as callback. Any other
            // value confirms at once, so both paths reach onDialogConfirmed with pendingAction 0.
            if (dirtyFlag == 2) {
                new WarningDialogBuilder(requireActivity(), 23).showWarning(
                        IssueDetailsCommentsFragment.this, DialogType.UNSAFE_DATA_WARNING
                        , requireContext().getString(R.string.warning)
                        , requireContext().getString(R.string.bad_data_warning_message),
                        requireContext().getString(R.string.proceed),
                        requireContext().getString(R.string.cancel));
            } else {
                this.onDialogConfirmed(DialogType.UNSAFE_DATA_WARNING);
            }

        } else if (view == deleteTextView) {

            // The selected comment's media are removed first, under the owner id derived from
            // issue.comment.
            String str8 = issue.comment;
            String str6 = ConstantsHolder.helper.getOwnerId(str8);
            MediaRepository2.removeMediaForParent(selectedCommentId, "issue", str6);
            LocalDataAccessor localDataAccessor = UserHolder.dao;
            // Soft delete: the row stays with status 'deleted', a fresh UTC update time and
            // is_dirty 1. loadComments lists only 'active' rows, so it drops out of the list.
            if (localDataAccessor.issueCommentExists(selectedCommentId)) {
                IssueCommentTable issueCommentTable = (IssueCommentTable) localDataAccessor.target;
                issueCommentTable.getDb().execSQL("UPDATE issue_comment SET status = 'deleted', update_date_time = '"
                        + NTPTimeUpdater.getInstance().getUTCDateTime() + "', is_dirty = 1 WHERE pk_id = ?", new Object[]{selectedCommentId});
            }
            // The edit view slides to slideOffset before the list is requeried.
            this.slideLayout(this.commentEditView, this.slideOffset);
            this.loadComments();

        } else if (view == editTextView) {
            // Same dirty-flag check as save, but with pendingAction 1, so confirmation opens the
            // editor.
            pendingAction = 1;
            LocalDataAccessor localDataAccessor = ConstantsHolderOne.EMPTY;
            String str5 = issue.pkId;
            int i4 = localDataAccessor.getDirtyFlag(str5);
            if (i4 == 2) {
                new WarningDialogBuilder(requireActivity(), 23).showWarning(
                        IssueDetailsCommentsFragment.this,
                        DialogType.UNSAFE_DATA_WARNING,
                        requireContext().getString(R.string.warning),
                        requireContext().getString(R.string.bad_data_warning_message),
                        requireContext().getString(R.string.proceed),
                        requireContext().getString(R.string.cancel));
            } else {
                this.onDialogConfirmed(DialogType.UNSAFE_DATA_WARNING);
            }
        } else if (view == cancelTextView) {
            slideLayout(commentEditView, slideOffset);
        }
    }

    /**
     * While hasFreeSpace holds for the owner id, opens the photo sheet with multiple selection
     * only if fewer than three media are attached. Without free space, only one fixed account id
     * gets a toast, and any other user gets no feedback.
     */
    public final void launchPhotoActionSheet() {
        String str = ConstantsHolder.helper.getOwnerId(this.issue.comment);
        UserDao userDao = RoleHolder.dao;
        if (userDao.hasFreeSpace(str)) {
            ArrayList arrayList = this.mediaIds;
            // A null list is also refused. With three attached, for example, the sheet is not
            // opened.
            if (arrayList == null || arrayList.size() >= 3) {
                Toast.makeText(this.hostActivity,
                        requireContext().getString(R.string.photo_limit_msg_for_issue_comment),
                        1).show();
                return;
            }
            Intent intent = new Intent(requireActivity(), PhotosActionSheet.class);
            intent.putExtra("select_multiple", true);
            // Uses request code 4, which onActivityResult reads for the returned media ids.
            this.startActivityForResult(intent, 4);

            // The slide-up transition is applied to the host activity right after the sheet is
            // started.
            requireActivity().overridePendingTransition(
                    R.anim.slide_in_up,
                    R.anim.slide_out_up);
            return;

        }
        String loggedInUserPkId = userDao.getLoggedInUser().userId;
        if (loggedInUserPkId.equals("anonymous@vendor.example")) {
            Context applicationContext = requireActivity().getApplicationContext();
            Toast.makeText(applicationContext,
                    requireContext().getString(R.string.Create_an_account_to_add_more_data),
                    0).show();
        }
    }

    /**
     * Closes the previous cursor, then queries this issue's active comments, newest first. pk_id
     * is aliased as _id, the column CursorAdapter requires. Each call builds a new adapter.
     */
    public final void loadComments() {
        if (commentsAdapter != null) {
            Cursor cursor = commentsAdapter.cursor;
            if (cursor != null) {
                cursor.close();
            }
        }

        LocalDataAccessor localDataAccessor = UserHolder.dao;
        String issuePkId = issue.pkId;

        IssueCommentTable issueCommentTable = (IssueCommentTable) localDataAccessor.target;
        Cursor cursor = issueCommentTable.rawQuery("select issue_comment.*, pk_id as _id from issue_comment where issue_pk_id = ? and status = 'active' order by create_date_time desc", new String[]{issuePkId});


        commentsCursor = cursor;

        if (commentsCursor == null || commentsCursor.getCount() < 0) {
            return;
        }

        // The count shows the number of rows: five active comments display "5".
        commentCountView.setText(
                String.valueOf(commentsCursor.getCount()));

        commentsAdapter = new CommentCursorAdapter(requireActivity(), commentsCursor);
        commentList.setAdapter(commentsAdapter);
    }

    /**
     * Animates translationY from 0 to i over 500 ms. It always starts at 0, so a view already
     * offset jumps back to 0 before moving.
     */
    public static void slideLayout(LinearLayout linearLayout, int i) {
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(linearLayout, "translationY", new float[]{0.0f, (float) i});
        ofFloat.setDuration(500L);
        ofFloat.start();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Releases the comments cursor held by the adapter when the fragment is destroyed.
        if (commentsAdapter != null) {
            Cursor cursor1 = commentsAdapter.cursor;
            if (cursor1 != null) {
                cursor1.close();
            }
        }

    }

    /**
     * For action 0 (save), writes a new comment row, then on success forwards an event with code
     * 12. It then links the attached media, clears the input and reloads both the list and the
     * view model. For action 1 (edit), opens the comment editor for selectedCommentId.
     */
    @Override
    public final void onDialogConfirmed(DialogType type)
    {

         if (type.equals(DialogType.UNSAFE_DATA_WARNING))
        {
            int action = pendingAction;

            if (action == 0) {

                // One UTC time stamp fills date_time, create_date_time and update_date_time of the
                // new row.
                String s3 = NTPTimeUpdater.getInstance().getUTCDateTime();
              AppHelper.logIfNotNull(s3);

                String comment = commentEditText.getText().toString();

                String size = String.valueOf(commentEditText.getText().toString().length());

                UserDao userDao = RoleHolder.dao;
                String creatorPkId;
                if (userDao.getLoggedInUser() != null) {
                    creatorPkId = userDao.getLoggedInUser().userId;
                } else {
                    creatorPkId = userDao.getLoggedInUser().userId;
                }

                String issuePkId = issue.pkId;
                // A fresh random UUID, upper-cased, becomes the new comment's pk_id.
                String pkId = UUID.randomUUID().toString().toUpperCase().toUpperCase();

                // Empty text shows a toast and returns before anything is written.
                if (commentEditText.getText().toString() == null
                        || commentEditText.getText().toString().isEmpty()) {
                    Toast.makeText(requireActivity(),
                            requireContext().getString(R.string.Please_add_a_comment),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                IssueHelper companion = ColorBlender.issueHelper;
                Issue issue = this.issue;
                LocalDataAccessor localDataAccessor = ConstantsHolderOne.EMPTY;
                String str3 = issue.pkId;
                // The flag is read again here and, after the insert, decides whether
                // syncIssueRecords runs.
                int flag = localDataAccessor.getDirtyFlag(str3);

                LocalDataAccessor dao = UserHolder.dao;

                long insert;
                // If a row with this id already exists, insert is set to -1, so no row is written
                // and no event is sent.
                if (!dao.issueCommentExists(pkId)) {
                    IssueCommentTable issueCommentTable = (IssueCommentTable) dao.target;

                    ContentValues values = new ContentValues();
                    values.put("pk_id", pkId);
                    values.put("comment", comment);
                    values.put("date_time", s3);

                    values.put("issue_pk_id", issuePkId);
                    values.put("commenter_pk_id", creatorPkId);
                    values.put("comment_size", size);

                    values.put("create_date_time", s3);
                    values.put("update_date_time", s3);
                    values.put("status", "active");
                    values.put("is_dirty", true);

                    insert = issueCommentTable.insert("issue_comment", values);
                } else {
                    insert = -1L;
                }

                // The code treats -1 as "no row written"; only a written row produces the event.
                if (insert != -1L) {
                    int d = 12;
                    String str5 = userDao.getLoggedInUser().userId;
                    Event cVar3 = IssueHelper.createIssueEvent(issue, d, str5, null, null);

                    SharedHolder3.helper.forwardEvent(cVar3);
                }

                if (flag == 2) {

                    companion.syncIssueRecords(
                            issue.pkId);
                }

                String comment2 = this.issue.comment;
                String key = ConstantsHolder.helper.getOwnerId(comment2);

                // Media ids and their flags are handed over keyed by the new comment's pk id, the
                // "issue" type and the owner id.
                MediaRepository.repository.syncMediaList(mediaIds, mediaSelected, pkId, "issue", key);

                // Thumbnails and ids are cleared so the next comment starts with no attachments.
                imageContainer.removeAllViews();
                this.mediaIds.clear();
                this.loadComments();


                IssueDetailViewModel viewModel =
                        (IssueDetailViewModel) new ViewModelProvider(requireActivity()).get(IssueDetailViewModel.class);

                // Reload the issue's comments in the view model
                kotlinx.coroutines.BuildersKt.launch(
                        app.binding.BindingAdapters.getViewModelScope(viewModel),
                        kotlinx.coroutines.Dispatchers.getIO(),
                        kotlinx.coroutines.CoroutineStart.DEFAULT,
                        new PostIssueTask(viewModel, issuePkId, null)
                );

                InputMethodManager imm =
                        (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                commentEditText.setText(null);
                imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
                commentEditText.clearFocus();


                // Both end values are 0, so the list returns to no vertical offset.
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(commentList, "translationY", new float[]{0, 0.0f});
                ofFloat.setDuration(500L);
                ofFloat.start();
            }
            else if (action == 1)
            {
                // Started without a result, so nothing comes back to onActivityResult. The edit
                // view slides away right after.
                Intent intent = new Intent(this.hostActivity, IssueCommentEditActivity.class);

                intent.putExtra("issueCommentID", selectedCommentId);
                this.startActivity(intent);
                slideLayout(this.commentEditView, this.slideOffset);
            }
        }
    }

    /**
     * Adding an item is handled as a confirmation, and removing one as a cancellation.
     */
    @Override
    public final void onItemAdded(DialogType type) {
        onDialogConfirmed(type);
    }

    @Override
    public final void onItemRemoved(DialogType type) {
        onDialogCancelled(type);
    }

    /**
     * Cancelling does nothing, so declining the warning leaves the text, media and pendingAction
     * unchanged.
     */
    @Override
    public final void onDialogCancelled(DialogType type)
    {
    }

    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        // Built with the fragment's theme.
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), getTheme());
        // The sheet opens fully expanded and skips the collapsed state when dragged down.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.getBehavior().setSkipCollapsed(true);
        return dialog;
    }


}
