/*
 * Deletes a batch of projects by name in one SQLite transaction and reports the batch size through
 * a result LiveData. For each name, in list order, the project is removed through IssueUtils and
 * then the report template form user table is asked to delete by that same name. One delete action
 * is recorded for the batch once the transaction is marked successful.
 */
package app.project.jobs;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.MutableLiveData;

import app.db.forms.ProjectReportTemplateFormUserTable;
import app.model.enums.EntityType;
import app.model.enums.ItemAction;
import app.issue2.BatchRunner;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.listing.RuntimeHelpers;
import app.issue.IssueUtils;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;

public final class DeleteProjects extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BatchRunner dbHelper;
    public final ArrayList projectNames;
    public final MutableLiveData resultLiveData;

    public DeleteProjects(ArrayList arrayList, BatchRunner batchRunner, MutableLiveData mutableLiveData, Continuation continuation) {
        super(2, continuation);
        this.projectNames = arrayList;
        this.dbHelper = batchRunner;
        this.resultLiveData = mutableLiveData;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DeleteProjects) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        BatchRunner batchRunner = dbHelper;
        MutableLiveData mutableLiveData = resultLiveData;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(object);
        ArrayList projectNameList = projectNames;
        // With no names the job ends at once, with no transaction, no recorded action and no
        // posted value.
        if (projectNameList.size() > 0) {
            SQLiteDatabase db = batchRunner.database;
            SQLiteDatabase db1 = batchRunner.database;
            try {
                db.beginTransactionNonExclusive();
                Iterator it = projectNameList.iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    // IssueUtils.deleteProject runs before the template-form cleanup for the same
                    // name. A throw from either one ends the loop, and the catch ends the
                    // transaction without marking it successful.
                    IssueUtils.deleteProject(str);
                    ProjectReportTemplateFormUserTable.getInstance().deleteByProject(str);
                }
                db1.setTransactionSuccessful();
                RuntimeHelpers.recordAction(EntityType.PROJECT, ItemAction.DELETE);
            } catch (Throwable th) {
                batchRunner.database.endTransaction();
                // The batch size is posted even on failure, so a waiting observer still gets a
                // value before the error propagates; with 2 names it posts 2 either way.
                mutableLiveData.postValue(Integer.valueOf(projectNameList.size()));
                throw th;
            }
            db1.endTransaction();
            mutableLiveData.postValue(Integer.valueOf(projectNameList.size()));
            return Unit.INSTANCE;
        } else {
            return Unit.INSTANCE;
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteProjects(projectNames, dbHelper, resultLiveData, continuation);
    }
}
