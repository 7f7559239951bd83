/*
 * Base binding for a list row that keeps its container and its title and message text views; the 0
 * passed to ViewDataBinding reserves no observable local field slots.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ListItemBaseBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final TextView titleText;
    public final TextView messageText;

    public ListItemBaseBinding(Object obj, View view, LinearLayout linearLayout, TextView textView, TextView textView2) {
        super(obj, view, 0);
        this.container = linearLayout;
        this.titleText = textView;
        this.messageText = textView2;
    }
}
