package app.fetch;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import app.actions.listeners.SheetResultObserver;
import app.inject.ColorBlender;
import app.listing.Intrinsics;
import app.ui.DependencyFactory;

import bindings.BindingAdapters;

import com.dalnolia.android.synchronizer.SyncManager;

import concurrency.DispatcherHolder;
import core.LazyValue;

import kotlinx.coroutines.internal.ContextScope;

public final class SyncViewModel extends ViewModel {
    public final MediatorLiveData syncStatusMutable;
    public final MediatorLiveData syncStatus;
    public final ContextScope scope;
    public final LazyValue calculator;

    public SyncViewModel() {
        this.syncStatusMutable = new MediatorLiveData();
        // Same object as syncStatusMutable, so observers of syncStatus see what SyncJob posts.
        this.syncStatus = this.syncStatusMutable;
        this.scope = ColorBlender.newScope(DispatcherHolder.io);
        // Lazy, so the calculator is only built when SyncJob first reads it.
        this.calculator = Intrinsics.lazy(DependencyFactory.syncCalculator);
        final LiveData syncStatisticsLiveData = SyncManager.Companion.getInstance().getSyncStatisticsLiveData();
        final SheetResultObserver observer = new SheetResultObserver(2, this);
        final MediatorLiveData.Source source = new MediatorLiveData.Source(syncStatisticsLiveData, observer);
        // Registers the statistics as a source, the same way addSource does
        final MediatorLiveData syncStatus = this.syncStatus;
        // putIfAbsent keeps the first Source per LiveData; re-adding with the same observer is a
        // no-op, with another observer it throws.
        final MediatorLiveData.Source existing = (MediatorLiveData.Source) syncStatus.mSources.putIfAbsent(syncStatisticsLiveData, source);
        if (existing != null && existing.mObserver != observer) {
            throw new IllegalArgumentException("This source was already added with the different observer");
        }
        // With no active observers yet, the source is started later when syncStatus becomes
        // active.
        if (existing == null && syncStatus.mActiveCount > 0) {
            syncStatisticsLiveData.observeForever(source);
        }
        // Sync begins as soon as the view model is built.
        ColorBlender.launch(BindingAdapters.viewModelScope((ViewModel)this), null, new SyncStarter(this, null), 3);
    }
}
