package app.issue2;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.database.ConstantsHolderOne;
import app.database.LocalDataAccessor;
import app.model.enums.EntityType;
import app.model.enums.ItemAction;

/**
 * Applies targetId to each id through saveSetting in one non-exclusive transaction, then posts how
 * many ids were processed.
 */
public final class SyncReportsTask extends c8.g_2 implements g8.p_2 {
    public final ArrayList ids;
    public final IssueBulkRepository repository;
    public final String targetId;

    public SyncReportsTask(
            ArrayList ids,
            IssueBulkRepository repository,
            String targetId,
            a8.d_2 continuation) {
        super(2, continuation);
        this.ids = ids;
        this.repository = repository;
        this.targetId = targetId;
    }

    @Override
    public final a8.d_2 create(Object obj, a8.d_2 continuation) {
        return new SyncReportsTask(
                this.ids,
                this.repository,
                this.targetId,
                continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SyncReportsTask syncTask = (SyncReportsTask) create(obj, (a8.d_2) obj2);
        x7.j_2 unit = x7.j_2.a;
        syncTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IssueBulkRepository repository = this.repository;
        b8.a_2 coroutineSuspended = b8.a_2.COROUTINE_SUSPENDED;
        e7.b_2.N(obj);
        ArrayList ids = this.ids;
        // An empty list opens no transaction and posts nothing.
        if (ids.size() > 0) {
            SQLiteDatabase database = repository.database;
            try {
                database.beginTransactionNonExclusive();
                int size = ids.size();
                for (int i = 0; i < size; i++) {
                    LocalDataAccessor dataAccessor = ConstantsHolderOne.instance;
                    dataAccessor.saveSetting(this.targetId, (String) ids.get(i));
                    // Only ids in sync state 2 are marked dirty.
                    if (dataAccessor.getSyncState((String) ids.get(i)) == 2) {
                        dataAccessor.markDirty((String) ids.get(i));
                    }
                }
                database.setTransactionSuccessful();
                // The posted count is ids.size(), sent after setTransactionSuccessful and before
                // endTransaction; a throw inside the loop skips it.
                repository.result.j(new Integer(ids.size()));
                e7.b_2.R(
                        EntityType.ISSUE,
                        ItemAction.UPDATE);
            } finally {
                database.endTransaction();
            }
        }
        return x7.j_2.a;
    }
}
