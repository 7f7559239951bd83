package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for title bar bindings, holding back and title as final views.
 */
public abstract class TitleBarBinding extends ViewDataBinding {

    public final TextView back;
    public final TextView title;
    /** The back view under the name the issue form uses; a tap closes the screen. */
    public final TextView typeSelector;

    public TitleBarBinding(Object _bindingComponent, View root, TextView back
        , TextView title
    ) {
        super(_bindingComponent, root, 0);
        this.back = back;
        this.title = title;
        this.typeSelector = back;
    }

}
