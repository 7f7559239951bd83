/*
 * Handles taps in the comment editor's image area, with actionType choosing what a tap does to the
 * same IssueCommentEditActivity. Tapping a thumbnail (the default branch) records the selected
 * image and slides the options panel into view. The numbered actions hide that panel and then view
 * the selection, edit it, or post a follow-up runnable.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.soldevan.dalnolia.app.EditImageActivity;
import com.soldevan.dalnolia.app.ImageViewActivity;
import com.soldevan.dalnolia.app.IssueCommentEditActivity;

public final class CommentImageListener implements View.OnClickListener {

    public final IssueCommentEditActivity activity;
    public final int actionType;

    public CommentImageListener(IssueCommentEditActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0:
                activity.hideOptionsPanel();
                break;
            case 1:
                final int one = IssueCommentEditActivity.INITIAL_STATE;
                activity.hideOptionsPanel();
                // Passes the whole mediaIds list, with selectedIndex as the starting position. The
                // edit action below passes only one id.
                Intent intent = new Intent(activity, ImageViewActivity.class);
                intent.putExtra("MEDIA_ID_STRING", activity.mediaIds);
                intent.putExtra("CurrentImageIndex", activity.selectedIndex);
                activity.startActivity(intent);
                break;
            case 2:
                final int two = IssueCommentEditActivity.INITIAL_STATE;
                activity.hideOptionsPanel();
                Intent editImage = new Intent(activity, EditImageActivity.class);
                // selectedIndex must be a valid index into mediaIds here. The default branch sets
                // it when a thumbnail is tapped.
                editImage.putExtra("MEDIA_ID_STRING", (String) activity.mediaIds.get(activity.selectedIndex));
                activity.startActivityForResult(editImage, activity.imageRequestCode);
                break;
            case 3:
                final int three = IssueCommentEditActivity.INITIAL_STATE;
                activity.hideOptionsPanel();
                // Posting to imageContainer runs the runnable on a later pass of the UI thread,
                // after this click has finished.
                activity.imageContainer.post(new ViewActionRunnable(0, activity));
                break;
            default:
                // The view must be an ImageView or the cast throws. Its id is used directly as the
                // index into mediaIds.
                activity.selectedIndex = ((ImageView) view).getId();
                activity.confirmationContents.setVisibility(View.VISIBLE);
                ObjectAnimator moveToPlace = ObjectAnimator.ofFloat(activity.confirmationContents,
                        "translationY", activity.translationHeight, 0f);
                moveToPlace.setDuration(500L);
                moveToPlace.start();
        }
    }
}
