/*
 * ViewModel that exposes sync status as LiveData. The status is fed both by the sync manager's
 * statistics and by a one-off sync calculation started on construction. syncStatus and
 * syncStatusMutable refer to the same MediatorLiveData.
 */
package app.fetch;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import app.actions.listeners.SheetResultObserver;
import kotlin.jvm.internal.Intrinsics;
import app.ui.DependencyFactory;


import com.dalnolia.android.synchronizer.SyncManager;

import kotlin.Lazy;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class SyncViewModel extends ViewModel {
    public final MediatorLiveData syncStatusMutable;
    public final MediatorLiveData syncStatus;
    public final CoroutineScope scope;
    public final Lazy calculator;

    public SyncViewModel() {
        this.syncStatusMutable = new MediatorLiveData();
        this.syncStatus = this.syncStatusMutable;
        // A separate IO scope, into which SyncStarter launches the sync calculation.
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
        this.calculator = kotlin.LazyKt.lazy(DependencyFactory.syncCalculator);
        final LiveData syncStatisticsLiveData = SyncManager.Companion.getInstance().getSyncStatisticsLiveData();
        final SheetResultObserver observer = new SheetResultObserver(2, this);
        // The statistics become a source of syncStatus; they are observed while syncStatus has
        // active observers.
        this.syncStatus.addSource(syncStatisticsLiveData, observer);
        // This launch comes last because SyncStarter reads scope and calculator, which must
        // already be assigned. viewModelScope may run the starter immediately on the main thread.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SyncStarter(this, null));
    }
}
