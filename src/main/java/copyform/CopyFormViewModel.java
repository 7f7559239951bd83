package copyform;

import androidx.lifecycle.ViewModel;

import app.ui.DependencyFactory;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * View model of the form copy sheet: holds the FormCopier, built on first use.
 */
public final class CopyFormViewModel extends ViewModel {
    public final Lazy copierLazy = LazyKt.lazy(DependencyFactory.KIND_20);
}
