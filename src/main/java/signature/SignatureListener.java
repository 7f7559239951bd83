package signature;

import com.github.gcacace.signaturepad.views.SignaturePad;

/**
 * Receiver of a signature pad's events. The signature sheet reads the drawn bitmap only when the
 * user saves, so the individual strokes need no handling by default.
 */
public interface SignatureListener extends SignaturePad.OnSignedListener {
    @Override
    default void onStartSigning() {
    }

    @Override
    default void onSigned() {
    }

    @Override
    default void onClear() {
    }
}
