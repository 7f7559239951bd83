package app.formui;

import androidx.lifecycle.m0_2;

import app.listing.Intrinsics;
import app.ui.DependencyFactory;

import base.LazyValue;

public final class FormViewModel extends m0_2 {
    public final LazyValue repository;

    public FormViewModel() {
        // The repository is built only when first read through getValue.
        repository = Intrinsics.createLazy(DependencyFactory.plainHelper);
    }
}
