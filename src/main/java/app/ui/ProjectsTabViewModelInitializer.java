package app.ui;

import android.content.SharedPreferences;

import app.account.SettingsRepository;
import app.fetch.ProjectViewModel;
import app.functions.NoArgFunction;
import com.soldevan.dalnolia.app.ProjectsTabActivity;
import com.dalnolia.android.network.DalnoliaApi;
import com.dalnolia.android.network.RetrofitApiClient;
import app.lambdas.BaseLambda;
import androidx.lifecycle.ViewModelProvider;

/**
 * Lazy factory for ProjectsTabActivity. Action 0 builds a SettingsRepository from the "dalnolia"
 * preferences, opened in private mode (0), and the shared API client.
 */
public final class ProjectsTabViewModelInitializer extends BaseLambda implements NoArgFunction {
    public final int action;
    public final ProjectsTabActivity activity;

    public ProjectsTabViewModelInitializer(ProjectsTabActivity projectsTabActivity, int action) {
        super(0);
        this.action = action;
        this.activity = projectsTabActivity;
    }

    @Override
    public final Object invoke() {
        int action = this.action;
        ProjectsTabActivity projectsTabActivity = this.activity;
        switch (action) {
            case 0:
                SharedPreferences sharedPreferences = projectsTabActivity.getSharedPreferences("dalnolia", 0);
                DalnoliaApi dalnoliaApi = RetrofitApiClient.INSTANCE.getDalnoliaApi();
                return new SettingsRepository(sharedPreferences, dalnoliaApi);
            // Any other action returns the ProjectViewModel that ViewModelProvider gives for this activity.
            default:
                return (ProjectViewModel) new ViewModelProvider(projectsTabActivity).get(ProjectViewModel.class);
        }
    }
}
