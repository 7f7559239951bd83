/*
 * Slider page holder that looks up the page's image view once, on creation.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;

import com.soldevan.dalnolia.app.R;

import slider.BaseViewHolder;

public final class SliderViewHolder extends BaseViewHolder {
    public final ImageView imageView;
    public final View itemView;

    public SliderViewHolder(View itemView) {
        super(itemView);
        this.imageView = itemView.findViewById(R.id.iv_auto_image_slider);
        this.itemView = itemView;
    }
}
