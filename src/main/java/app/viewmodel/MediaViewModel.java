package app.viewmodel;

import androidx.lifecycle.ViewModel;

import app.ui.DependencyFactory;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MediaViewModel extends ViewModel {

    public final Lazy cacheLazy;

    public MediaViewModel() {
        super();
        // cacheLazy is set once here from DependencyFactory.KIND_21 (the form deleter), and
        // SaveMediaCoroutine reads it.
        cacheLazy = LazyKt.lazy(DependencyFactory.KIND_21);
    }
}
