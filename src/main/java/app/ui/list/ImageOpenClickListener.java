/*
 * Opens an image viewer activity at the clicked image's index, sending the issue details
 * activity's pending media along with the current issue's pkId.
 */
package app.ui.list;

import android.content.Intent;
import android.view.View;

import com.soldevan.dalnolia.app.ImageViewActivity;
import com.soldevan.dalnolia.app.NewIssueDetailsActivity;
import app.model.Thumbnail;
import com.dalnolia.android.data.Issue;

public final class ImageOpenClickListener implements View.OnClickListener {
    public final int imageIndex;
    public final ItemList owner;

    public ImageOpenClickListener(ItemList owner, int imageIndex, Thumbnail thumbnail) {
        this.owner = owner;
        this.imageIndex = imageIndex;
    }

    @Override
    public void onClick(View view) {
        // Does nothing unless the owner has a callback, which must be a NewIssueDetailsActivity
        // for the cast to work.
        if (owner.callback != null) {
            NewIssueDetailsActivity activity = (NewIssueDetailsActivity) owner.callback;
            Intent mediaViewIntent = new Intent(activity, ImageViewActivity.class);
            // The viewer gets the pending media, the start index and loadFromDB set to true.
            mediaViewIntent.putExtra("MEDIA_ID_STRING", activity.pendingItems);
            mediaViewIntent.putExtra("CurrentImageIndex", imageIndex);
            mediaViewIntent.putExtra("loadFromDB", true);
            Issue issue = activity.getBinding().issue;
            // The name extra is the issue's pkId, or "" when there is no issue or it has no id.
            String key = (issue != null) ? issue.pkId : null;
            mediaViewIntent.putExtra("name", key == null ? "" : key);
            activity.startActivity(mediaViewIntent);
        }
    }
}
