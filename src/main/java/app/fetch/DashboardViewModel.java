package app.fetch;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.model.ReportForm;
import app.ui.DependencyFactory;
import kotlin.Lazy;

/**
 * result and error refer to the same objects as mutableResult and mutableError. Whatever is
 * written to the mutable field is what readers of the other field see.
 */
public final class DashboardViewModel extends ViewModel {
    public int pendingCount;
    public ReportForm filters = new ReportForm();
    public final MutableLiveData mutableResult = new MutableLiveData();
    public final MutableLiveData result = mutableResult;
    public final MutableLiveData mutableError = new MutableLiveData();
    public final MutableLiveData error = mutableError;
    /** Pushes a new form to its users (FormPusher). */
    public final Lazy formPusherProvider = kotlin.LazyKt.lazy(DependencyFactory.KIND_14);
    /** Saves and submits the form (FormSaver). */
    public final Lazy formSaverProvider;
    /** Shares the form with its owner and users (FormOwnerUserSync). */
    public final Lazy issues;
    /** Saves and submits the form on submit (FormSaver). */
    public final Lazy groups;
    /** Template source of the report's forms (SourceHolder). */
    public final Lazy labels;

    public DashboardViewModel() {
        // This value is not kept in a field, unlike the four that follow.
        kotlin.LazyKt.lazy(DependencyFactory.KIND_16);
        formSaverProvider = kotlin.LazyKt.lazy(DependencyFactory.KIND_15);
        issues = kotlin.LazyKt.lazy(DependencyFactory.KIND_19);
        groups = kotlin.LazyKt.lazy(DependencyFactory.KIND_15);
        labels = kotlin.LazyKt.lazy(DependencyFactory.KIND_18);
    }
}
