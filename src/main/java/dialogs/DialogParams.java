package dialogs;

import android.content.DialogInterface;
import android.view.View;

/**
 * What a {@link DialogBuilder} puts into its dialog: title, content view and the two buttons.
 */
public final class DialogParams {
    public CharSequence title;
    public View view;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
}
