package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.m_2;

/**
 * Base for toolbar bindings. Subclasses pass the five views in constructor parameter order, which
 * matches the field order.
 */
public abstract class ToolbarBinding extends m_2 {

    public final TextView back;
    public final ImageView backIcon;
    public final TextView cancel;
    public final TextView save;
    public final TextView title;

    public ToolbarBinding(Object _bindingComponent, View root, TextView back
        , ImageView backIcon
        , TextView cancel
        , TextView save
        , TextView title
    ) {
        super(0, root, _bindingComponent);
        this.back = back;
        this.backIcon = backIcon;
        this.cancel = cancel;
        this.save = save;
        this.title = title;
    }

}
