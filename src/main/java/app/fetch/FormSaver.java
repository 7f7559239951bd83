/*
 * Writes the dashboard's current form back to the database and reports success through the given
 * LiveData. The form is validated first, then turned into an FfForm row stamped with the current
 * user and the current UTC time. The owner sync queue entry and the form update are then written
 * in one transaction on the sync object's database. If any step throws, nothing is posted.
 */
package app.fetch;

import android.database.sqlite.SQLiteDatabase;

import app.data.FormDao;
import app.database.RoleHolder;
import app.form.sync.FormOwnerUserSync;
import app.freeform.model.FfForm;
import app.model.ReportForm;
import app.model.Result;

import androidx.lifecycle.MutableLiveData;

import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FormSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DashboardViewModel viewModel;

    public final MutableLiveData saveResult;

    public FormSaver(MutableLiveData mutableLiveData, DashboardViewModel dashboardViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = dashboardViewModel;
        this.saveResult = mutableLiveData;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FormSaver(this.saveResult, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        FormSaver formSaver = (FormSaver) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        formSaver.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        DashboardViewModel dashboardViewModel = this.viewModel;
        // Runs before any write, so an exception from validation stops the save before the
        // transaction starts.
        dashboardViewModel.filters.validate();
        FormOwnerUserSync formOwnerUserSync = (FormOwnerUserSync) dashboardViewModel.issues.getValue();
        ReportForm reportForm = dashboardViewModel.filters;
        SQLiteDatabase database = formOwnerUserSync.database;
        String userPkId = RoleHolder.dao.getCurrentUser().userId;
        String currentTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        // A stored dirty state of 2 is written as 2 in the new row; any other state is written as
        // 1.
        formOwnerUserSync.dirty = FormDao.getInstance().isDirty(reportForm.id) == 2;
        // All three ids must be set; a null throws NullPointerException before the transaction
        // begins.
        String templateId = Objects.requireNonNull(reportForm.templateId);
        String projectId = Objects.requireNonNull(reportForm.projectId);
        String reportId = Objects.requireNonNull(reportForm.reportId);
        // locked is stored as 1 or 0, and the same UTC timestamp is passed for both date-time
        // arguments.
        FfForm ffForm = new FfForm(reportForm.id, templateId, projectId, reportId, reportForm.formName, reportForm.status, reportForm.owner, null, userPkId, reportForm.date, null, Integer.valueOf(reportForm.locked ? 1 : 0), currentTime, currentTime, Integer.valueOf(formOwnerUserSync.dirty ? 2 : 1), 5504);

        try {
            database.beginTransaction();
            formOwnerUserSync.queueOwnerSyncAndUser(reportForm);
            FormDao.getInstance().updateForm(ffForm);
            database.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful was not reached, endTransaction rolls both writes back,
            // so the sync queue and the form row change together or not at all.
            database.endTransaction();
        }
        // Reached only after the transaction commits.
        this.saveResult.postValue(new Result(Boolean.TRUE, null));

        return Unit.INSTANCE;
    }
}
