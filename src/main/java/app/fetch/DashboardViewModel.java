package app.fetch;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.b0_2;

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
    public final b0_2 mutableResult = new b0_2();
    public final b0_2 result = mutableResult;
    public final b0_2 mutableError = new b0_2();
    public final b0_2 error = mutableError;
    public final Lazy localRepositoryOne = e7.b_2.A(DependencyFactory.localRepository);
    public final Lazy localRepositoryThree;
    public final Lazy localRepositoryFour;
    public final Lazy localRepositoryTwo;
    public final Lazy gatewayE;

    public DashboardViewModel() {
        // This value is not kept in a field, unlike the four that follow.
        e7.b_2.A(DependencyFactory.contextHolder);
        localRepositoryThree = e7.b_2.A(DependencyFactory.localRepositoryThree);
        localRepositoryFour = e7.b_2.A(DependencyFactory.localRepositoryFour);
        localRepositoryTwo = e7.b_2.A(DependencyFactory.localRepositoryTwo);
        gatewayE = e7.b_2.A(DependencyFactory.gatewayE);
    }
}
