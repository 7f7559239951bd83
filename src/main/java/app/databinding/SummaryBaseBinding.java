package app.databinding;

import android.view.View;
import android.widget.TextView;

/**
 * Base holding four text views. Subclasses must pass them in the order title, subtitle, body,
 * footer.
 */
public abstract class SummaryBaseBinding extends androidx.databinding.ViewDataBinding {

    public final TextView bodyText;
    public final TextView footerText;
    public final TextView subtitleText;
    public final TextView titleText;


    public SummaryBaseBinding(Object _bindingComponent, final View root, final TextView title, final TextView subtitle, final TextView body, final TextView footer) {
        super(_bindingComponent, root, 0);
        this.titleText = title;
        this.subtitleText = subtitle;
        this.bodyText = body;
        this.footerText = footer;
    }


}
