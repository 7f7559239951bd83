/*
 * Base bottom sheet dialog fragment: onCreate applies the normal style with the app's DialogStyle
 * theme, and a map of field values lives only as long as the view, since it is cleared in
 * onDestroyView.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.soldevan.dalnolia.app.R;

import java.util.LinkedHashMap;

public class BaseDialogFragment extends BottomSheetDialogFragment {
    public final LinkedHashMap fieldValues;

    public BaseDialogFragment() {
        super();
        this.fieldValues = new LinkedHashMap<>();
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        if (FragmentManager.isLoggingEnabled(2)) {
            toString();
        }
        // Plain dialog style with the app's dialog theme
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearFieldValues();
    }

    public final void dismissDialog() {
        dismiss();
    }

    /**
     * Runs after super.onDestroyView; a subclass that overrides it should still clear fieldValues,
     * or entries will carry over into the next view.
     */
    public void clearFieldValues() {
        this.fieldValues.clear();
    }
}
