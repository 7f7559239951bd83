package app.ui.list;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.model.Thumbnail;
import com.soldevan.dalnolia.app.R;
import paging.PagerDelegate;

/**
 * The item count always follows the current size of items.
 */
public final class ItemList extends PagerDelegate {
    /** The screen that opens the image viewer on a tap (a NewIssueDetailsActivity); null: taps do nothing. */
    public Object callback;
    public List items = new ArrayList();

    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getCount() {
        return getItemCount();
    }

    /** A page per attachment: its stored thumbnail, opening the viewer at its index on a tap. */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.image_slider_item, container, false);
        SliderViewHolder holder = new SliderViewHolder(view);
        Thumbnail thumbnail = (Thumbnail) this.items.get(position);
        if (thumbnail.path != null) {
            holder.imageView.setImageBitmap(BitmapFactory.decodeFile(thumbnail.path));
        }
        view.setOnClickListener(new ImageOpenClickListener(this, position, thumbnail));
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are rebuilt after notifyDataSetChanged, since the attachment list is replaced whole. */
    @Override
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
