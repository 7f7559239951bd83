/*
 * A coroutine body that runs one bulk priority update on the repository's database and then
 * reports through the repository's resultLive; create and invoke build a fresh copy carrying the
 * same ids, repository and priority, and invokeSuspend does all the work without suspending.
 */
package app.issue2;

import android.database.sqlite.SQLiteDatabase;

import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.util.ArrayList;

import app.listing.RuntimeHelpers;
import app.model.enums.EntityType;
import app.model.enums.ItemAction;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Sets one priority on each selected issue in a single transaction, stamped with the NTP time and
 * marked dirty for sync, then posts how many issues were updated.
 */
public final class UpdatePriorityAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList issueIds;
    public final IssueBatchRepository repository;
    public final String priority;

    public UpdatePriorityAction(ArrayList issueIds, IssueBatchRepository repository, String priority, Continuation continuation) {
        super(2, continuation);
        this.issueIds = issueIds;
        this.repository = repository;
        this.priority = priority;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdatePriorityAction(this.issueIds, this.repository, this.priority, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each run works on a fresh copy bound to the caller's continuation, so this instance's
        // fields serve only as a template.
        UpdatePriorityAction action = (UpdatePriorityAction) create(obj, (Continuation) obj2);
        action.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SQLiteDatabase database = this.repository.database;
        // If any execSQL throws, endTransaction runs without setTransactionSuccessful, so the
        // whole batch rolls back and no count is posted.
        try {
            database.beginTransactionNonExclusive();
            for (Object id : this.issueIds) {
                // The time is read per row, so rows of one batch may get slightly different
                // update_date_time values.
                database.execSQL("update issue set priority = ?, update_date_time = ?, is_dirty = 1 where pk_id = ?",
                        new Object[]{this.priority, NTPTimeUpdater.getInstance().getUTCDateTime(), id});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // The count is the size of issueIds, ids matching no row included; an empty list commits
        // nothing and posts 0.
        this.repository.resultLive.postValue(Integer.valueOf(this.issueIds.size()));
        RuntimeHelpers.recordAction(EntityType.ISSUE, ItemAction.UPDATE);
        return Unit.INSTANCE;
    }
}
