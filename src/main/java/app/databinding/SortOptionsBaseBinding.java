/*
 * Base binding for a sort choice list holding the four text views atoZText, creationDateText,
 * revisionDateText and cancelText, set once by the constructor; the 0 passed up reserves no
 * observable field slots.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SortOptionsBaseBinding extends ViewDataBinding {
    public final TextView atoZText;
    public final TextView creationDateText;
    public final TextView revisionDateText;
    public final TextView cancelText;

    public SortOptionsBaseBinding(Object obj, View view, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        super(obj, view, 0);
        this.atoZText = textView;
        this.creationDateText = textView2;
        this.revisionDateText = textView3;
        this.cancelText = textView4;
    }
}
