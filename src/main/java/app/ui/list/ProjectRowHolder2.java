/*
 * Holds the name text and the image view of one project row.
 */
package app.ui.list;

import android.widget.ImageView;
import android.widget.TextView;

public final class ProjectRowHolder2 {
    public TextView nameView;
    public ImageView imageView;
}
