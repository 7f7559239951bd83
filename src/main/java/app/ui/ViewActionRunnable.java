/*
 * Runs one deferred UI action on a target chosen by mode. Modes 0 and 1 remove the selected image
 * from a container of ImageViews in step with the matching mediaIds list. Mode 0 also deletes the
 * stored media. Mode 2 and any other value scroll a list to its last item. The target must be the
 * type its mode casts to, or the cast throws ClassCastException.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.ImageView;

import app.report.MediaRepository;
import app.report.MediaRepository2;
import com.soldevan.dalnolia.app.IssueCommentEditActivity;
import com.soldevan.dalnolia.app.IssueDetailsCommentsFragment;
import com.soldevan.dalnolia.app.SendPdfDrawingActivity;
import com.soldevan.dalnolia.app.SendReportActivity;

public final class ViewActionRunnable implements Runnable {
   public final int mode;
   public final Object target;

   @Override
   public final void run() {
      int mode = this.mode;
      Object target = this.target;
      switch (mode) {
         case 0: {
            IssueCommentEditActivity activity = (IssueCommentEditActivity) target;
            // Ids of the images after the selected one are shifted first. Example: selectedIndex 1
            // with 4 ids sets the children at 2 and 3 to ids 1 and 2, then stops at 4.
            int index = activity.selectedIndex;
            // Shift the ids of the images after the removed one down by one
            while (true) {
               ++index;
               if (index >= activity.mediaIds.size()) {
                  break;
               }
               // The loop runs up to mediaIds.size(), so a missing child at an index is skipped
               // rather than cast.
               if (activity.imageContainer.getChildAt(index) != null) {
                  ((ImageView) activity.imageContainer.getChildAt(index)).setId(index - 1);
               }
            }
            ViewGroup container = activity.imageContainer;
            // The removal comes after the shift, so the child at selectedIndex is still the image
            // being deleted.
            container.removeView((ImageView) container.getChildAt(activity.selectedIndex));
            String mediaId = (String) activity.mediaIds.get(activity.selectedIndex);
            MediaRepository2 repository = MediaRepository.instance;
            // The cache entry is cleared and the stored media deleted while the id can still be
            // read at selectedIndex.
            repository.clearMediaCache(mediaId);
            MediaRepository2.deleteMedia(repository.fetchMedia(mediaId));
            // Both lists are trimmed at the same index, so they stay aligned with the container's
            // children.
            activity.mediaIds.remove(activity.selectedIndex);
            activity.mediaChanged.remove(activity.selectedIndex);
            return;
         }
         case 1: {
            IssueDetailsCommentsFragment fragment = (IssueDetailsCommentsFragment) target;
            int index = fragment.imageIndex;
            // Shift the ids of the images after the removed one down by one
            while (true) {
               ++index;
               if (index >= fragment.mediaIds.size()) {
                  break;
               }
               if (fragment.imageContainer.getChildAt(index) != null) {
                  ((ImageView) fragment.imageContainer.getChildAt(index)).setId(index - 1);
               }
            }
            ViewGroup container = fragment.imageContainer;
            // Removal follows the shift, as in mode 0. Only the cache is cleared here, and no
            // stored media is deleted.
            container.removeView((ImageView) container.getChildAt(fragment.imageIndex));
            String mediaId = (String) fragment.mediaIds.get(fragment.imageIndex);
            MediaRepository.instance.clearMediaCache(mediaId);
            fragment.mediaIds.remove(fragment.imageIndex);
            fragment.mediaSelected.remove(fragment.imageIndex);
            return;
         }
         case 2: {
            SendPdfDrawingActivity activity = (SendPdfDrawingActivity) target;
            // Scrolls to adapter count minus 1, the last row.
            activity.listView.smoothScrollToPosition(activity.adapter.getCount() - 1);
            return;
         }
         default: {
            SendReportActivity activity = (SendReportActivity) target;
            // Scrolls the selected-users list to adapter count minus 1, the last row.
            activity.listviewSelectedUsers.smoothScrollToPosition(activity.adapter.getCount() - 1);
            return;
         }
      }
   }

   public ViewActionRunnable(int mode, Object target) {
      super();
      this.mode = mode;
      this.target = target;
   }
}
