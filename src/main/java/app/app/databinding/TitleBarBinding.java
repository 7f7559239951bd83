package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.m_2;

/**
 * Base for title bar bindings, holding back and title as final views.
 */
public abstract class TitleBarBinding extends m_2 {

    public final TextView back;
    public final TextView title;

    public TitleBarBinding(Object _bindingComponent, View root, TextView back
        , TextView title
    ) {
        super(0, root, _bindingComponent);
        this.back = back;
        this.title = title;
    }

}
