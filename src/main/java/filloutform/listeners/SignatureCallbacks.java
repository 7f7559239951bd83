package filloutform.listeners;

/**
 * Where a signature drawn in the signature sheet goes: the form section that opened the sheet
 * (it shows the signature and marks the section signed).
 */
public final class SignatureCallbacks {
    public final SectionFragment fragment;

    public SignatureCallbacks(SectionFragment fragment) {
        this.fragment = fragment;
    }
}
