/*
 * Abstract base for a row binding that exposes its views as public final fields. A subclass passes
 * in five image views, the row layout and five text views taken from its binding slots. The
 * constructor also looks up eleven status views by id on the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ReportItemBindingBase extends ViewDataBinding {

    public ReportItemBindingBase(Object bindingComponent, View root
        
        , ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, 
    
        RelativeLayout rowLayout, 
    
        TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5
    ) {
        // Zero local field slots, so this binding observes no objects of its own through
        // updateRegistration.
        super(bindingComponent, root, 0);
        
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
    
        
        this.rowLayout = rowLayout;
    
        
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        // The status rows of over_write_status2, under the names the status dialog uses.
        this.newOption = root.findViewById(com.soldevan.dalnolia.app.R.id.rl_new);
        this.inProgressOption = root.findViewById(com.soldevan.dalnolia.app.R.id.rl_InProgress);
        this.waitingOption = root.findViewById(com.soldevan.dalnolia.app.R.id.rl_Waiting);
        this.doneOption = root.findViewById(com.soldevan.dalnolia.app.R.id.rl_Done);
        this.closedOption = root.findViewById(com.soldevan.dalnolia.app.R.id.rl_Closed);
        this.newCheck = root.findViewById(com.soldevan.dalnolia.app.R.id.img_SelectNew);
        this.inProgressCheck = root.findViewById(com.soldevan.dalnolia.app.R.id.img_selectInProgress);
        this.waitingCheck = root.findViewById(com.soldevan.dalnolia.app.R.id.img_selectWaiting);
        this.doneCheck = root.findViewById(com.soldevan.dalnolia.app.R.id.img_selectDone);
        this.closedCheck = root.findViewById(com.soldevan.dalnolia.app.R.id.img_statusClosed);
        this.closedLabel = root.findViewById(com.soldevan.dalnolia.app.R.id.txtClosed);
    }

    /**
     * Set once in the constructor by id lookup, unlike the fields below, which come from the
     * subclass's slots.
     */
    public final View newOption;
    public final View inProgressOption;
    public final View waitingOption;
    public final View doneOption;
    public final View closedOption;
    public final ImageView newCheck;
    public final ImageView inProgressCheck;
    public final ImageView waitingCheck;
    public final ImageView doneCheck;
    public final ImageView closedCheck;
    public final TextView closedLabel;
    
    
	public final ImageView imageView1;
    public final ImageView imageView2;
    public final ImageView imageView3;
    public final ImageView imageView4;
    public final ImageView imageView5;
    

	public final RelativeLayout rowLayout;
    

	public final TextView textView1;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;
    public final TextView textView5;
}
