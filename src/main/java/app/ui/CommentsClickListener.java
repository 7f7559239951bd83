/*
 * Forwards clicks from the issue comments screen to IssueDetailsCommentsFragment, with the action
 * chosen by type; in the image case, the tapped view's id becomes the fragment's imageIndex before
 * the confirmation layout appears.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.soldevan.dalnolia.app.IssueDetailsCommentsFragment;

/*
0- Comment reload

1- photo attach

other- onImageClick
*/

public final class CommentsClickListener implements View.OnClickListener
{
	public final int type;
	public final IssueDetailsCommentsFragment fragment;

	public CommentsClickListener(IssueDetailsCommentsFragment fragment , int _type) {
		type = _type;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (type) {
		case 0:
			fragment.loadComments();
			break;

		case 1:
			fragment.launchPhotoActionSheet();
			break;

		default:
			// v must be an ImageView here or the cast throws.
			fragment.imageIndex = ((ImageView)v).getId();
			fragment.confirmationLayout.setVisibility(View.VISIBLE);
			// Slides the layout from fragment.unusedCount to its laid-out position (translationY
			// 0) over 500 ms.
			ObjectAnimator animation = ObjectAnimator.ofFloat(fragment.confirmationLayout, "translationY", fragment.unusedCount, 0);
			animation.setDuration(500);
			animation.start();
			break;
		}
	}
}
