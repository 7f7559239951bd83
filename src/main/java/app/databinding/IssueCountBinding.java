/*
 * Abstract base holding a title text view and a frame-layout container, each reachable under two
 * field names, plus left and right counts with abstract setters. It passes 0 observed local fields
 * to the base.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class IssueCountBinding extends androidx.databinding.ViewDataBinding {
    /** Same view as container. */
    public final FrameLayout button;
    /** Same view as titleView. */
    public final TextView countView;

    public final FrameLayout container;
    public final TextView titleView;

    /**
     * No code here reads or writes these counts; their setters are left to subclasses.
     */
    public Integer leftCount;
    public Integer rightCount;

    public IssueCountBinding(Object _bindingComponent, View _root,
                             TextView titleView, FrameLayout container) {
        super(_bindingComponent, _root, 0);
        this.titleView = titleView;
        this.container = container;
        this.button = this.container;
        this.countView = this.titleView;
    }

    public abstract void setLeftCount(Integer count);

    public abstract void setRightCount(Integer count);
}
