package slider;

import android.view.View;

/**
 * Holds the root view of one image slider page.
 */
public abstract class BaseViewHolder {
    public final View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
