package app.databinding;

import android.view.View;
import android.widget.TextView;

/**
 * signature_layout: the signature card of a form section. signatureFill is the included
 * signature_fill_layout binding (the same object as signatureItem).
 */
public abstract class SignatureLayoutBinding extends SignatureCardBinding {
    public final ImageTextItemBinding signatureFill;

    public SignatureLayoutBinding(Object bindingComponent, View root, ImageTextItemBinding signatureFill, TextView signerName) {
        super(bindingComponent, root, signatureFill, signerName);
        this.signatureFill = signatureFill;
    }
}
