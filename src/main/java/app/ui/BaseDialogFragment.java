package app.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.soldevan.dalnolia.app.R;

import java.util.LinkedHashMap;

/**
 * Dialog base that keeps fieldValues in insertion order and empties them in J.
 */
public class BaseDialogFragment extends k3.f_2 {
    public final LinkedHashMap fieldValues;

    public BaseDialogFragment() {
        super();
        this.fieldValues = new LinkedHashMap<>();
    }

    @Override
    public final void F(final Bundle bundle) {
        super.F(bundle);
        if (FragmentManager.isLoggable(2)) {
            toString();
        }
        // Plain dialog style with the app's dialog theme
        p0 = 0;
        q0 = R.style.DialogStyle;
    }

    @Override
    public void J() {
        super.J();
        // Cleared after super.J() has run. A subclass overriding clearFieldValues changes what J
        // discards.
        this.clearFieldValues();
    }

    public void clearFieldValues() {
        this.fieldValues.clear();
    }
}
