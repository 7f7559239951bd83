package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Five stat text views and the included summary binding. As in ProjectsBinding, which holds one
 * included binding, 1 is passed up.
 */
public abstract class ProjectStatsBinding extends ViewDataBinding {
    public final TextView statValueOne;
    public final TextView statValueTwo;
    public final TextView statValueThree;
    public final TextView statValueFour;
    public final TextView statValueFive;
    public final TextSelectBinding summary;

    public ProjectStatsBinding(Object bindingComponent, View root, TextView statValueOne
            , TextView statValueTwo, TextView statValueThree, TextView statValueFour
            , TextView statValueFive, TextSelectBinding summary) {
        super(1, root, bindingComponent);
        this.statValueOne = statValueOne;
        this.statValueTwo = statValueTwo;
        this.statValueThree = statValueThree;
        this.statValueFour = statValueFour;
        this.statValueFive = statValueFive;
        this.summary = summary;
    }
}
