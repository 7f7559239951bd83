/*
 * One-shot layout listener that waits for the signature pad's first global layout and unregisters
 * itself so later layouts don't repeat the work. It then loads the stored bitmap into the pad.
 */
package signature;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

import com.github.gcacace.signaturepad.views.SignaturePad;

public final class SignatureBitmapSetter implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SignaturePad signaturePad;
    public final Bitmap bitmap;

    @Override
    public final void onGlobalLayout() {
        SignaturePad signaturePad = this.signaturePad;
        signaturePad.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        signaturePad.setSignatureBitmap(bitmap);
    }

    public SignatureBitmapSetter(SignaturePad signaturePad, Bitmap bitmap) {
        this.signaturePad = signaturePad;
        this.bitmap = bitmap;
    }
}
