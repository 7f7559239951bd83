/*
 * Holds the two Button views of a button bar for ViewDataBinding subclasses and passes 0 observed
 * local fields to the base, so no field change here starts a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

public abstract class ButtonBarBinding extends androidx.databinding.ViewDataBinding {

    public final Button okButton;
    public final Button cancelButton;
    /** Done (save and close) and save-and-new, under the names the issue form uses. */
    public final Button primaryButton;
    public final Button secondaryButton;

    public ButtonBarBinding(Object _bindingComponent, View _root,
                            Button okButton, Button cancelButton) {
        super(_bindingComponent, _root, 0);
        this.okButton = okButton;
        this.cancelButton = cancelButton;
        // primaryButton and secondaryButton are the same references as okButton and cancelButton,
        // so either name reaches the same view.
        this.primaryButton = okButton;
        this.secondaryButton = cancelButton;
    }
}
