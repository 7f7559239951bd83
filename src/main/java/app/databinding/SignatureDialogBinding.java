/*
 * Abstract base holding a SignaturePad, an EditText, save and clear buttons and a cancel text
 * view, which SignatureBinding fills from its mapped slots. It passes 0 observed local fields to
 * the base constructor, so no field change triggers a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;

public abstract class SignatureDialogBinding extends androidx.databinding.ViewDataBinding {

    public final Button clearButton;
    public final Button saveButton;
    public final EditText noteInput;
    public final SignaturePad signaturePad;
    public final TextView cancelView;

    public SignatureDialogBinding(Object _bindingComponent, View _root,
                                  TextView cancelView, Button clearButton, Button saveButton, EditText noteInput, SignaturePad signaturePad) {
        super(_bindingComponent, _root, 0);
        this.cancelView = cancelView;
        this.clearButton = clearButton;
        this.saveButton = saveButton;
        this.noteInput = noteInput;
        this.signaturePad = signaturePad;
    }
}
