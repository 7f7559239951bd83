/*
 * Holds the access status posted by the loader, exposed again as status through the same object,
 * and user data resolved lazily on first use.
 */
package app.notification;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import lazy.LazyValue;
import app.listing.RuntimeHelpers;
import app.ui.DependencyFactory;

public final class NotificationViewModel extends ViewModel {
    public final MutableLiveData<Boolean> mutableStatus = new MutableLiveData<>();
    public final MutableLiveData status = this.mutableStatus;
    public final LazyValue userData = RuntimeHelpers.lazy(DependencyFactory.KIND_0);
}
