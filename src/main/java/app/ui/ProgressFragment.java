/*
 * Base activity that locks the screen to portrait and keeps one lazily built progress dialog,
 * shared by showProgress and dismissProgress.
 */
package app.ui;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;
import lazy.LazyValue;

import java.util.LinkedHashMap;

public abstract class ProgressFragment extends FragmentActivity {
    public final LazyValue progressDialog = LazyValue.lazy(new LazyProvider(3, this));

    /**
     * The dialog is built on the first getValue, so calling this before showProgress creates a
     * dialog only to dismiss it.
     */
    public final void dismissProgress() {
        ((ProgressDialog) this.progressDialog.getValue()).dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation 1 is portrait. On SDK 26 no orientation is requested.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(1);
        }
    }

    public final void showProgress() {
        LazyValue lazyValue = this.progressDialog;
        ((ProgressDialog) lazyValue.getValue()).setIndeterminate(true);
        ((ProgressDialog) lazyValue.getValue()).setMessage("Processing");
        ((ProgressDialog) lazyValue.getValue()).show();
    }

    public ProgressFragment() {
        new LinkedHashMap();
    }
}
