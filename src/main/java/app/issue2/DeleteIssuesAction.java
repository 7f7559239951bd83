/*
 * Coroutine body that deletes every listed issue inside one transaction on the BatchRunner
 * database. After the deletes, it posts the number of ids to countLive and records a delete action
 * for issues.
 */
package app.issue2;
import app.issue.IssueHelper;
import app.listing.RuntimeHelpers;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Iterator;

import kotlinx.coroutines.CoroutineScope;

import app.model.enums.EntityType;
import app.model.enums.ItemAction;

public final class DeleteIssuesAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableLiveData countLive;
    public final ArrayList issueIds;
    public final BatchRunner repository;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DeleteIssuesAction action = (DeleteIssuesAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    public DeleteIssuesAction(ArrayList arrayList, BatchRunner batchRunner, MutableLiveData countLive, Continuation continuation) {
        super(2, continuation);
        this.issueIds = arrayList;
        this.repository = batchRunner;
        this.countLive = countLive;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteIssuesAction(this.issueIds, this.repository, this.countLive, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ArrayList arrayList = this.issueIds;
        // An empty list returns at once, with no transaction, no post and no recorded action.
        if (arrayList.size() <= 0) {
            return Unit.INSTANCE;
        }
        BatchRunner batchRunner = this.repository;
        SQLiteDatabase sQLiteDatabase = batchRunner.database;
        try {
            // This begins a transaction in IMMEDIATE rather than EXCLUSIVE mode, so other
            // connections can still read while the deletes run.
            sQLiteDatabase.beginTransactionNonExclusive();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                IssueHelper.instance.deleteIssue((String) it.next());
            }
            batchRunner.database.setTransactionSuccessful();
            MutableLiveData countLive = this.countLive;
            // The posted count is the size of the id list, not a value returned by deleteIssue.
            // For example, three ids always post 3.
            countLive.postValue(new Integer(arrayList.size()));
            RuntimeHelpers.recordAction(EntityType.ISSUE, ItemAction.DELETE);
            return Unit.INSTANCE;
        } finally {
            // If any delete throws, the transaction is rolled back here and neither the count post
            // nor the action record happens.
            batchRunner.database.endTransaction();
        }
    }
}
