package app.issue2;

import android.database.Cursor;

import app.ui.m3_2;

/**
 * Counts active, non-dirty events whose pk_id is among the ids from the last move, and posts that
 * count to result.
 */
public final class CountDirtyEventsTask extends c8.g_2 implements g8.p_2 {
    public final IssueBatchViewModel repository;

    public CountDirtyEventsTask(
            IssueBatchViewModel issueBatchViewModel,
            a8.d_2 continuation) {
        super(2, continuation);
        this.repository = issueBatchViewModel;
    }

    @Override
    public final a8.d_2 create(Object obj, a8.d_2 continuation) {
        return new CountDirtyEventsTask(this.repository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CountDirtyEventsTask task = (CountDirtyEventsTask) create(obj, (a8.d_2) obj2);
        x7.j_2 unit = x7.j_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b8.a_2 coroutineSuspended = b8.a_2.COROUTINE_SUSPENDED;
        e7.b_2.N(obj);
        IssueBatchViewModel issueBatchViewModel = this.repository;
        // The IN list comes from pendingIds, which stays empty until a move has completed.
        String query = a0.k_2.k("SELECT count(*) FROM event WHERE pk_id IN (",
                y7.l_2.b0(issueBatchViewModel.pendingIds, null, null, null, m3_2.s, 31),
                ") AND sender_status='active' AND is_dirty = 0 ");
        Cursor cursor = issueBatchViewModel.database.rawQuery(query, null);
        int i = 0;
        // If the cursor returns no row, the posted count stays 0.
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            i = cursor.getInt(0);
        }
        cursor.close();
        issueBatchViewModel.result.j(new Integer(i));
        return x7.j_2.a;
    }
}
