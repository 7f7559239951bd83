/*
 * Counts rows of the event table whose pk_id is among the view model's pendingIds, whose
 * sender_status is active and whose is_dirty is 0. It posts that count to the view model's result
 * LiveData. The body runs straight through without suspending. It runs the same query as the
 * default branch of refreshDirtyCount, but on the scope's IO thread.
 */
package app.issue2;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.database.Cursor;


public final class CountDirtyEventsTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final IssueBatchViewModel repository;

    public CountDirtyEventsTask(
            IssueBatchViewModel issueBatchViewModel,
            Continuation continuation) {
        super(2, continuation);
        this.repository = issueBatchViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CountDirtyEventsTask(this.repository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CountDirtyEventsTask task = (CountDirtyEventsTask) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        IssueBatchViewModel issueBatchViewModel = this.repository;
        // pendingIds are turned into escaped SQL string literals by quotedIds. For example, ids a
        // and b give IN ('a', 'b').
        String query = "SELECT count(*) FROM event WHERE pk_id IN ("
                + IssueBatchViewModel.quotedIds(issueBatchViewModel.pendingIds)
                + ") AND sender_status='active' AND is_dirty = 0 ";
        Cursor cursor = issueBatchViewModel.database.rawQuery(query, null);
        int i = 0;
        // count(*) yields a single row, so i stays 0 only when the cursor holds no row.
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            i = cursor.getInt(0);
        }
        cursor.close();
        // Boxed because the LiveData is raw; postValue delivers it on the main thread.
        issueBatchViewModel.result.postValue(new Integer(i));
        return Unit.INSTANCE;
    }
}
