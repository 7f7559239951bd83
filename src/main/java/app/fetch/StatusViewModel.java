/*
 * Holds one status LiveData, exposed again under a second field name.
 */
package app.fetch;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class StatusViewModel extends ViewModel {
    public final MutableLiveData statusLiveData = new MutableLiveData();
    public final MutableLiveData status = this.statusLiveData;
}
