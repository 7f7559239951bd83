package app.databinding;

import android.view.View;
import android.widget.Button;

public abstract class ButtonBarBinding extends androidx.databinding.m_2 {

    public final Button okButton;
    public final Button cancelButton;

    /**
     * The ok button comes before cancel. No variable or observed field is declared here.
     */
    public ButtonBarBinding(Object _bindingComponent, View _root,
                            Button okButton, Button cancelButton) {
        super(0, _root, _bindingComponent);
        this.okButton = okButton;
        this.cancelButton = cancelButton;
    }
}
