/*
 * Shows the images list of an ImageViewActivity as swipeable pages. Each page is a new
 * TouchImageView built on demand, added to the container at full width and height, and returned as
 * the page key. Because the key is the view itself, isViewFromObject compares by identity and
 * destroyItem removes it by casting the key back to a View. The page count is read live from the
 * same list.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import app.model.MediaItem;
import androidx.viewpager.widget.PagerAdapter;
import com.soldevan.dalnolia.app.ImageViewActivity;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.utils.TouchImageView;

public final class ImagePagerAdapter extends PagerAdapter {
    public final ImageViewActivity activity;

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public ImagePagerAdapter(ImageViewActivity imageViewActivity) {
        this.activity = imageViewActivity;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int i2) {
        TouchImageView touchImageView = new TouchImageView(container.getContext());
        MediaItem mediaItem = (MediaItem) this.activity.images.get(i2);
        if (mediaItem != null && mediaItem.bitmap != null) {
            this.activity.images.size();
            touchImageView.setImageBitmap(mediaItem.bitmap);
        } else {
            // A null item, or one without a bitmap, shows the large placeholder drawable instead.
            touchImageView.setImageResource(R.drawable.issue_image_placeholder_big);
        }
        container.addView(touchImageView, -1, -1);
        return touchImageView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int i2, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return this.activity.images.size();
    }
}
