/*
 * Abstract base holding a TabLayout, next and previous buttons, a label and the linear layout
 * around them, which TabbedPagerBinding fills from its mapped slots. It passes 0 observed local
 * fields to the base constructor, so no field change starts a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

public abstract class TabbedFormBinding extends androidx.databinding.ViewDataBinding {

    public final Button btnNext;
    public final Button btnPrevious;
    public final LinearLayout linearLayout;
    public final TextView issueLabel;

    public final TabLayout tabLayout;

    public TabbedFormBinding(Object _bindingComponent, View _root,
                             Button btnNext, Button btnPrevious, TextView issueLabel, LinearLayout linearLayout, TabLayout tabLayout) {
        super(_bindingComponent, _root, 0);
        this.btnNext = btnNext;
        this.btnPrevious = btnPrevious;
        this.issueLabel = issueLabel;
        this.linearLayout = linearLayout;
        this.tabLayout = tabLayout;
    }
}
