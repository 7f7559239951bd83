/*
 * Abstract binding for the project statistics layout. It holds five stat value texts, an included
 * TextSelectBinding summary, and five more text views looked up by id on the root. The count of
 * one passed up reserves a single observed local field.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ProjectStatsBinding extends ViewDataBinding {
    /** The view with id critical. */
    public final android.widget.TextView critical;
    /** The view with id high. */
    public final android.widget.TextView high;
    /** The view with id low. */
    public final android.widget.TextView low;
    /** The view with id medium. */
    public final android.widget.TextView medium;
    /** The view with id none. */
    public final android.widget.TextView none;
    public final TextView statValueOne;
    public final TextView statValueTwo;
    public final TextView statValueThree;
    public final TextView statValueFour;
    public final TextView statValueFive;
    public final TextSelectBinding summary;

    public ProjectStatsBinding(Object bindingComponent, View root, TextView statValueOne
            , TextView statValueTwo, TextView statValueThree, TextView statValueFour
            , TextView statValueFive, TextSelectBinding summary) {
        super(bindingComponent, root, 1);
        // Unlike the constructor arguments, these five views are found with findViewById on the
        // root, so each one is null when the layout lacks that id.
        this.critical = root.findViewById(com.soldevan.dalnolia.app.R.id.critical);
        this.high = root.findViewById(com.soldevan.dalnolia.app.R.id.high);
        this.low = root.findViewById(com.soldevan.dalnolia.app.R.id.low);
        this.medium = root.findViewById(com.soldevan.dalnolia.app.R.id.medium);
        this.none = root.findViewById(com.soldevan.dalnolia.app.R.id.none);
        this.statValueOne = statValueOne;
        this.statValueTwo = statValueTwo;
        this.statValueThree = statValueThree;
        this.statValueFour = statValueFour;
        this.statValueFive = statValueFive;
        this.summary = summary;
    }
}
