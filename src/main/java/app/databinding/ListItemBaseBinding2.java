package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * Base for list item layouts. Subclasses must pass views in this constructor's order.
 */
public abstract class ListItemBaseBinding2 extends androidx.databinding.m_2 {
    public final LinearLayoutCompat listContainer;

    public final TextView labelText;
    public final TextView valueText;
    public final TextView extraText;
    public final TextView footerText;
    public final ImageView iconView;
    public final TextView titleText;


    /**
     * Order is title, icon, container, then label, value, extra and footer text views. The
     * labelTexts parameter fills labelText.
     */
    public ListItemBaseBinding2(Object _bindingComponent, View root, TextView title, ImageView icon, LinearLayoutCompat listContainer, TextView labelTexts,
                                TextView valueText, TextView extraText, TextView footerText) {
        super(0, root, _bindingComponent);
        this.titleText = title;
        this.iconView = icon;
        this.listContainer = listContainer;
        this.labelText = labelTexts;
        this.valueText = valueText;
        this.extraText = extraText;
        this.footerText = footerText;
    }


}
