/*
 * Shows a list of ColorOption entries in a RecyclerView and binds each row's swatch, name and tick
 * from the option at its position. Each row is inflated and wired to the shared click listener
 * once, and after that it is only rebound as it scrolls.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldevan.dalnolia.app.R;

import java.util.ArrayList;

import app.ui.ColorOption;

/**
 * Rows of colour choices: a swatch, the colour's name and a tick on the selected one. A tap on a
 * row goes to the given click listener (which reads the row position from the RecyclerView).
 */
public final class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.Holder> {
    public final Context context;
    /**
     * This is a raw list, and every element is read as a ColorOption when a row is bound.
     */
    public final ArrayList options;
    public final View.OnClickListener clickListener;

    public static final class Holder extends RecyclerView.ViewHolder {
        public final View swatch;
        public final TextView name;
        public final ImageView check;

        public Holder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.colorSwatch);
            name = itemView.findViewById(R.id.txtColorName);
            check = itemView.findViewById(R.id.imgColorCheck);
        }
    }

    public ColorAdapter(Context context, ArrayList options, View.OnClickListener clickListener) {
        this.context = context;
        this.options = options;
        this.clickListener = clickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.row_color_option, parent, false);
        // The listener is attached when the row is created rather than on each bind, because a
        // recycled row keeps it.
        row.setOnClickListener(clickListener);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ColorOption option = (ColorOption) options.get(position);
        // If Color.parseColor rejects colorHex, for example "#12", the swatch is made transparent
        // and the bind still completes.
        try {
            holder.swatch.setBackgroundColor(Color.parseColor(option.colorHex));
        } catch (RuntimeException e) {
            holder.swatch.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.name.setText(option.colorName);
        // INVISIBLE rather than GONE keeps the tick's space, so names stay aligned whether or not
        // the row is selected.
        holder.check.setVisibility(option.selected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
}
