/*
 * For each id in a list, saves a setting pairing targetId with that id and marks the id dirty when
 * its sync state is 2. It then posts the list size to the repository's LiveData. All writes share
 * one transaction, and the body never suspends. create and invoke only rebuild the task with the
 * same captured fields and run it.
 */
package app.issue2;
import kotlin.jvm.functions.Function2;
import app.listing.RuntimeHelpers;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.database.ConstantsHolderOne;
import app.database.LocalDataAccessor;
import app.model.enums.EntityType;
import app.model.enums.ItemAction;

public final class SyncReportsTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList ids;
    public final IssueBulkRepository repository;
    public final String targetId;

    public SyncReportsTask(
            ArrayList ids,
            IssueBulkRepository repository,
            String targetId,
            Continuation continuation) {
        super(2, continuation);
        this.ids = ids;
        this.repository = repository;
        this.targetId = targetId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SyncReportsTask(
                this.ids,
                this.repository,
                this.targetId,
                continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SyncReportsTask syncTask = (SyncReportsTask) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        syncTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IssueBulkRepository repository = this.repository;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ArrayList ids = this.ids;
        // An empty list writes nothing and posts nothing.
        if (ids.size() > 0) {
            SQLiteDatabase database = repository.database;
            try {
                // One transaction covers every id, so an exception on any id rolls back all
                // earlier writes and skips the post.
                database.beginTransactionNonExclusive();
                int size = ids.size();
                for (int i = 0; i < size; i++) {
                    LocalDataAccessor dataAccessor = ConstantsHolderOne.instance;
                    // targetId is passed first and the current id second.
                    dataAccessor.saveSetting(this.targetId, (String) ids.get(i));
                    // Only ids whose sync state reads 2 are marked dirty.
                    if (dataAccessor.getSyncState((String) ids.get(i)) == 2) {
                        dataAccessor.markDirty((String) ids.get(i));
                    }
                }
                database.setTransactionSuccessful();
                // The loop skips no id, so the list size is the number written. For example, 4 ids
                // post 4, and a duplicate id is counted each time it appears.
                repository.result.postValue(new Integer(ids.size()));
                RuntimeHelpers.recordAction(
                        EntityType.ISSUE,
                        ItemAction.UPDATE);
            } finally {
                // Commits if the transaction was marked successful, otherwise rolls back.
                database.endTransaction();
            }
        }
        return Unit.INSTANCE;
    }
}
