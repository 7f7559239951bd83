/*
 * Runs one of four click actions on an issue comments fragment, chosen by the index given at
 * construction; each first slides the fragment's confirmation layout using its unusedCount. Action
 * 1 opens the image viewer on the fragment's media IDs at the current index. Action 2 opens the
 * image editor for the current media ID and waits for a result under the fragment's edit request
 * code. Any value other than 0 to 2 posts a ViewActionRunnable on the image container.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.soldevan.dalnolia.app.EditImageActivity;
import com.soldevan.dalnolia.app.ImageViewActivity;
import com.soldevan.dalnolia.app.IssueDetailsCommentsFragment;

public final class IssueCommentsClickListener implements View.OnClickListener {
    public final IssueDetailsCommentsFragment fragment;
    public final int action;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                IssueDetailsCommentsFragment.slideLayout(
                        fragment.confirmationLayout,
                        fragment.unusedCount);
                break;
            case 1:
                IssueDetailsCommentsFragment.slideLayout(
                        fragment.confirmationLayout,
                        fragment.unusedCount);
                Intent intent = new Intent(fragment.requireActivity(), ImageViewActivity.class);
                intent.putExtra("MEDIA_ID_STRING", fragment.mediaIds);
                intent.putExtra("CurrentImageIndex", fragment.imageIndex);

                fragment.startActivity(intent);
                break;
            case 2:
                IssueDetailsCommentsFragment.slideLayout(
                        fragment.confirmationLayout,
                        fragment.unusedCount);
                Intent intent2 = new Intent(fragment.requireActivity(), EditImageActivity.class);

                // mediaIds is read as holding String IDs; imageIndex must be a valid position in
                // it, or get throws.
                intent2.putExtra("MEDIA_ID_STRING", (String) fragment.mediaIds.get(fragment.imageIndex));
                int editRequestCode = fragment.mediaEditRequestCode;

                fragment.startActivityForResult(intent2, editRequestCode);
                break;
            default:
                IssueDetailsCommentsFragment.slideLayout(
                        fragment.confirmationLayout,
                        fragment.unusedCount);

                fragment.imageContainer.post(new ViewActionRunnable(1, fragment));
                break;
        }
    }

    public IssueCommentsClickListener(IssueDetailsCommentsFragment fragment, int i) {

        this.action = i;
        this.fragment = fragment;
    }
}
