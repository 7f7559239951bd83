package app.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Gives the view models kept for one screen (activity or fragment).
 */
public final class CardHolder {
    public final ViewModelStoreOwner owner;

    public CardHolder(ViewModelStoreOwner owner) {
        this.owner = owner;
    }

    /** The screen's view model of this class, created on first use. */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return new ViewModelProvider(owner).get(modelClass);
    }
}
