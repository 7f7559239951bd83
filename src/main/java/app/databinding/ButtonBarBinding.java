package app.databinding;

import android.view.View;
import android.widget.Button;

public abstract class ButtonBarBinding extends androidx.databinding.ViewDataBinding {

    public final Button okButton;
    public final Button cancelButton;

    /**
     * The ok button comes before cancel. No variable or observed field is declared here.
     */
    public ButtonBarBinding(Object _bindingComponent, View _root,
                            Button okButton, Button cancelButton) {
        super(_bindingComponent, _root, 0);
        this.okButton = okButton;
        this.cancelButton = cancelButton;
    }
}
