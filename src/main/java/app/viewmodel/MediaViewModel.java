package app.viewmodel;

import androidx.lifecycle.m0_2;

import app.ui.DependencyFactory;

import x7.h_2;

public final class MediaViewModel extends m0_2 {

    public final h_2 cacheLazy;

    public MediaViewModel() {
        super();
        // cacheLazy is set once here from DependencyFactory.localRepositorySix, and
        // SaveMediaCoroutine reads it.
        cacheLazy = e7.b_2.A(DependencyFactory.localRepositorySix);
    }
}
