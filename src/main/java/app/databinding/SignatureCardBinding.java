/*
 * Exposes a signature card's included image-and-text item binding and its signer name TextView as
 * public final fields, with one observed-field slot.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SignatureCardBinding extends ViewDataBinding {

  public final ImageTextItemBinding signatureItem;

  public final TextView signerName;

  public SignatureCardBinding(
      Object _bindingComponent,
      View _root,
      ImageTextItemBinding signatureItem,
      TextView signerName
  ) {
    super(_bindingComponent, _root, 1);
    this.signatureItem = signatureItem;
    this.signerName = signerName;
  }
}
