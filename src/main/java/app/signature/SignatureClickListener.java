/*
 * Handles the three buttons of the signature bottom sheet, chosen by the action code that
 * SignatureSheetFragment passes in: 0 dismisses, 1 clears the pad, and any other value copies the
 * drawn bitmap into the confirmation form reached through the owner's callbacks and then
 * dismisses. The listener keeps no state beyond its owner and action, and reads the owner's
 * binding only when clicked, so it depends on onCreateView having stored that binding.
 */
package app.signature;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import filloutform.listeners.SectionFragment;
import filloutform.listeners.SignatureCallbacks;

import com.soldevan.dalnolia.app.R;
import com.github.gcacace.signaturepad.views.SignaturePad;

import app.databinding.ConfirmationBinding;
import kotlin.jvm.internal.Intrinsics;

public final class SignatureClickListener implements View.OnClickListener {
   public final SignatureSheetFragment owner;
   public final int action;

   public SignatureClickListener(SignatureSheetFragment owner, int action) {
      this.action = action;
      this.owner =  owner;
   }

   
   @Override
   public final void onClick(View v) {
      int i = this.action;
      SignatureSheetFragment owner = this.owner;
      SectionFragment fragment;
      switch (i) {
         case 0:
            int tag = SignatureSheetFragment.ROOT_TAG;
            // Each branch first checks owner for null, throwing NullPointerException from the
            // Kotlin intrinsics if it is.
            Intrinsics.checkNotNullParameter(owner, "this$0");
            owner.dismiss();
            return;
         case 1:
            tag = SignatureSheetFragment.ROOT_TAG;
            Intrinsics.checkNotNullParameter(owner, "this$0");
            // getBinding throws if the sheet's binding has not been set, so this needs the view to
            // exist.
            SignaturePad signatureView = owner.getBinding().signaturePad;
            signatureView.clear();
            // clear() leaves the pad empty and ready for a new signature
            return;
         default:
            tag = SignatureSheetFragment.ROOT_TAG;
            Intrinsics.checkNotNullParameter(owner, "this$0");
            SignatureCallbacks callbacks = owner.callbacks;
            // With null callbacks, as the sheet's no-argument constructor gives, saving skips the
            // form update and only dismisses.
            if (callbacks != null) {
               Bitmap signatureBitmap = owner.getBinding().signaturePad.getSignatureBitmap();
               // A null bitmap from the pad throws here, before any view of the form is changed.
               Intrinsics.checkNotNullExpressionValue(signatureBitmap, "binding.signatureView.signatureBitmap");
               fragment = callbacks.fragment;
               ConfirmationBinding confirmBinding = fragment.binding;
               // The form's binding is re-read before each view lookup; if it is null the
               // intrinsic throws UninitializedPropertyAccessException, so the throw null line is
               // never reached.
               if (confirmBinding == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                  throw null;
               } else {
                  // The placeholder is hidden and the holder
                  // is shown.
                  confirmBinding.rootLayout.findViewById(R.id.signature_tv).setVisibility(View.GONE);
                  confirmBinding = fragment.binding;
                  if (confirmBinding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  } else {
                     confirmBinding.rootLayout.findViewById(R.id.signature_holder).setVisibility(View.VISIBLE);
                     confirmBinding = fragment.binding;
                     if (confirmBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                     } else {
                        ImageView signatureIv = (ImageView) confirmBinding.rootLayout.findViewById(R.id.signature_iv);
                        signatureIv.setVisibility(View.VISIBLE);
                        signatureIv.setImageBitmap(signatureBitmap);
                        // Marks the form signed and changed (to be saved) and keeps the bitmap with it.
                        fragment.getSectionData().filters.locked = true;
                        fragment.getSectionData().filters.draft = true;
                        fragment.getSectionData().filters.photo = signatureBitmap;
                     }
                  }
               }
            }
            // Reached by every action other than 0 and 1, whether or not callbacks were present.
            owner.dismiss();
      }
   }
}
