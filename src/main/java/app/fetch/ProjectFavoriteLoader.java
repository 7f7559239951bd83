/*
 * Runs the project query twice with the same companyId, siteId, sort and filters, first with
 * Favorite set to 0 and then with Favorite set to 1. It posts both resulting lists together in one
 * FavoriteProjectsHolder on the view model. The caller's filters map is changed in place and
 * afterwards holds Favorite set to 1.
 */
package app.fetch;

import android.database.Cursor;

import app.database.ConstantsHolder;
import app.database.LocalDataAccessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ProjectFavoriteLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProjectViewModel viewModel;

    public final String siteId;

    public final String companyId;

    /**
     * Shared with the caller, not copied; the Favorite key is overwritten on each pass.
     */
    public final HashMap filters;

    public final String sortBy;

    public ProjectFavoriteLoader(HashMap filters, String companyId, String siteId, String sortBy, ProjectViewModel projectViewModel, Continuation continuation) {
        super(2, continuation);
        this.filters = filters;
        this.companyId = companyId;
        this.siteId = siteId;
        this.sortBy = sortBy;
        this.viewModel = projectViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ProjectFavoriteLoader(this.filters, this.companyId, this.siteId, this.sortBy, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Creates a fresh instance for the completion and runs the body synchronously, always
        // returning Unit.
        ProjectFavoriteLoader projectFavoriteLoader = (ProjectFavoriteLoader) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        projectFavoriteLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Both lists start empty, so a query that returns nothing leaves its list empty rather
        // than null.
        FavoriteProjectsHolder favoriteProjectsHolder = new FavoriteProjectsHolder();
        ArrayList notFavorite = new ArrayList(Collections.singletonList("0"));
        this.filters.put("Favorite", notFavorite);
        LocalDataAccessor projectQueryHelper = ConstantsHolder.helper;

        Cursor otherCursor = projectQueryHelper.queryProjects(this.companyId, this.siteId, this.sortBy, this.filters);
        favoriteProjectsHolder.otherProjects.addAll(ProjectViewModel.readProjects(this.viewModel, otherCursor));
        // Closed right after reading, because readProjects does not close it; a null cursor is
        // skipped.
        if (otherCursor != null) otherCursor.close();
        this.filters.put("Favorite", new ArrayList(Collections.singletonList("1")));
        Cursor favoriteCursor = projectQueryHelper.queryProjects(this.companyId, this.siteId, this.sortBy, this.filters);
        favoriteProjectsHolder.favoriteProjects.addAll(ProjectViewModel.readProjects(this.viewModel, favoriteCursor));
        if (favoriteCursor != null) favoriteCursor.close();
        // Posted once, after both queries, so observers never receive a half-filled holder.
        this.viewModel.projectsLiveData.postValue(favoriteProjectsHolder);
        return Unit.INSTANCE;
    }
}
