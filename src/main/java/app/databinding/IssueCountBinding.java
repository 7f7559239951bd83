package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class IssueCountBinding extends androidx.databinding.m_2 {

    public final FrameLayout container;
    public final TextView titleView;

    /**
     * The counts are boxed Integer, so either setter can be passed null.
     */
    public Integer mLeftCount;
    public Integer mRightCount;

    public IssueCountBinding(Object _bindingComponent, View _root,
                             TextView titleView, FrameLayout container) {
        super(0, _root, _bindingComponent);
        this.titleView = titleView;
        this.container = container;
    }

    public abstract void setLeftCount(Integer count);

    public abstract void setRightCount(Integer count);
}
