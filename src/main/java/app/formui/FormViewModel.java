/*
 * View model whose only state is a repository field, set at construction through LazyValue.lazy
 * with DependencyFactory.KIND_24.
 */
package app.formui;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;
import app.ui.DependencyFactory;

import lazy.LazyValue;

public final class FormViewModel extends ViewModel {
    public final LazyValue repository;

    public FormViewModel() {
        repository = LazyValue.lazy(DependencyFactory.KIND_24);
    }
}
