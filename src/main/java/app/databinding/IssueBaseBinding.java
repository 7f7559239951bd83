/*
 * Holds the five text views of an issue layout together with the issue that a subclass writes into
 * them when it binds.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import com.dalnolia.android.data.Issue;

public abstract class IssueBaseBinding extends androidx.databinding.ViewDataBinding {
    public final TextView dateText;
    public final TextView priorityText;
    public final TextView statusText;

    /**
     * A plain field, so assigning it does not mark the binding dirty or request a rebind on its
     * own.
     */
    public Issue issue;


    public final TextView titleText;
    public final TextView typeText;


    public IssueBaseBinding(Object _bindingComponent, final View root, final TextView titleText, final TextView typeText, final TextView statusText, final TextView priorityText, final TextView dateText) {
        super(_bindingComponent, root, 0);
        this.titleText = titleText;
        this.typeText = typeText;
        this.statusText = statusText;
        this.priorityText = priorityText;
        this.dateText = dateText;
    }


}
