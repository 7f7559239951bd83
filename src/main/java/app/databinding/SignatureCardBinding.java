package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.m_2;

public abstract class SignatureCardBinding extends m_2 {

  public final ImageTextItemBinding signatureItem;

  public final TextView signerName;

  /**
   * signatureItem is another binding object rather than a view. It comes before the signer name.
   */
  public SignatureCardBinding(
      Object _bindingComponent,
      View _root,
      ImageTextItemBinding signatureItem,
      TextView signerName
  ) {
    super(1, _root, _bindingComponent);
    this.signatureItem = signatureItem;
    this.signerName = signerName;
  }
}
