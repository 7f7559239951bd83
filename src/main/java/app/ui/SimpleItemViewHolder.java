package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldevan.dalnolia.app.R;

/**
 * A row with a label and a check mark; a tap on the row goes to the given listener.
 */
public final class SimpleItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;
    public final ImageView imageView;

    public SimpleItemViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView);
        this.textView = (TextView) itemView.findViewById(R.id.itemText);
        this.imageView = (ImageView) itemView.findViewById(R.id.itemCheck);
        itemView.setOnClickListener(listener);
    }
}
