package extensions;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.CoroutineScope;
import scopes.ScopeProvider;

/**
 * View and view-model helpers used by the form screens.
 */
public final class Extensions {
    private Extensions() {
    }

    /** Shows the drawable at the end of the text field, keeping its other compound drawables. */
    public static void setDrawableEnd(TextView view, int drawableRes) {
        android.graphics.drawable.Drawable[] current = view.getCompoundDrawablesRelative();
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(current[0], current[1],
                ContextCompat.getDrawable(view.getContext(), drawableRes), current[3]);
    }

    /** The coroutine scope of the view model, cancelled when it is cleared. */
    public static CoroutineScope getViewModelScope(ViewModel viewModel) {
        return ScopeProvider.scopeOf(viewModel);
    }
}
