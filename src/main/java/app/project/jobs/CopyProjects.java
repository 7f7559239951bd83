/*
 * Copies a batch of projects by name in one SQLite transaction, then posts the batch size to a
 * result LiveData. invokeSuspend calls IssueUtils.copyProject for each name in list order, marks
 * the transaction successful and records one copy action for the whole batch. create and invoke
 * only rebuild the job around a new continuation.
 */
package app.project.jobs;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.MutableLiveData;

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

public final class CopyProjects extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BatchRunner dbHelper;
    public final ArrayList projectNames;
    public final MutableLiveData resultLiveData;

    public CopyProjects(ArrayList arrayList, BatchRunner batchRunner, MutableLiveData mutableLiveData, Continuation continuation) {
        super(2, continuation);
        this.projectNames = arrayList;
        this.dbHelper = batchRunner;
        this.resultLiveData = mutableLiveData;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((CopyProjects) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        BatchRunner batchRunner = dbHelper;
        MutableLiveData mutableLiveData = resultLiveData;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(object);
        ArrayList projectNameList = projectNames;
        // An empty list returns at once. No transaction is opened, no action is recorded and
        // nothing is posted, so observers get no result.
        if (projectNameList.size() > 0) {
            SQLiteDatabase db = batchRunner.database;
            SQLiteDatabase db1 = batchRunner.database;
            try {
                // This starts the transaction in IMMEDIATE rather than EXCLUSIVE mode.
                db.beginTransactionNonExclusive();
                Iterator it = projectNameList.iterator();
                while (it.hasNext()) {
                    IssueUtils.copyProject((String) it.next());
                }
                db1.setTransactionSuccessful();
                RuntimeHelpers.recordAction(EntityType.PROJECT, ItemAction.COPY);
            } catch (Throwable th) {
                batchRunner.database.endTransaction();
                mutableLiveData.postValue(Integer.valueOf(projectNameList.size()));
                throw th;
            }
            db1.endTransaction();
            int size = projectNameList.size();
            // The posted count is the number of names asked for, not a count returned by
            // copyProject.
            mutableLiveData.postValue(Integer.valueOf(size));
            return Unit.INSTANCE;
        } else {
            return Unit.INSTANCE;
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CopyProjects(projectNames, dbHelper, resultLiveData, continuation);
    }
}
