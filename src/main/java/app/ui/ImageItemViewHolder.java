/*
 * Holds the text and image views of one RecyclerView row, looked up once by id, and routes clicks
 * on the whole row to the adapter's listener.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevan.dalnolia.app.R;

public final class ImageItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TextView textView;
    public final ImageView imageView;

    public ImageItemViewHolder(View view, View.OnClickListener listener) {
        super(view);
        textView = (TextView) view.findViewById(R.id.txv_id);
        imageView = (ImageView) view.findViewById(R.id.img_id);
        view.setOnClickListener(listener);
    }
}
