package app.issue2;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.b0_2;

import app.functions.p_2;

import java.util.ArrayList;
import java.util.Iterator;

import p8.v_2;

import app.model.enums.EntityType;
import app.model.enums.ItemAction;

/**
 * Deletes the given issues in one transaction and reports how many to the countLive passed in, not
 * to the runner's own live data.
 */
public final class DeleteIssuesAction extends c8.g_2 implements p_2 {
    public final b0_2 countLive;
    public final ArrayList issueIds;
    public final BatchRunner repository;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DeleteIssuesAction action = (DeleteIssuesAction) create((v_2) obj, (a8.d_2) obj2);
        x7.j_2 unit = x7.j_2.a;
        action.invokeSuspend(unit);
        return unit;
    }

    public DeleteIssuesAction(ArrayList arrayList, BatchRunner batchRunner, b0_2 countLive, a8.d_2 continuation) {
        super(2, continuation);
        this.issueIds = arrayList;
        this.repository = batchRunner;
        this.countLive = countLive;
    }

    @Override
    public final a8.d_2 create(Object obj, a8.d_2 continuation) {
        return new DeleteIssuesAction(this.issueIds, this.repository, this.countLive, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b8.a_2 coroutineSingletons = b8.a_2.COROUTINE_SUSPENDED;
        e7.b_2.N(obj);
        ArrayList arrayList = this.issueIds;
        // An empty list returns before any transaction, so countLive receives nothing.
        if (arrayList.size() <= 0) {
            return x7.j_2.a;
        }
        BatchRunner batchRunner = this.repository;
        SQLiteDatabase sQLiteDatabase = batchRunner.database;
        try {
            // If any deleteIssue throws, the deletes already done in this batch roll back with it.
            sQLiteDatabase.beginTransactionNonExclusive();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                d4.b_2.b.deleteIssue((String) it.next());
            }
            batchRunner.database.setTransactionSuccessful();
            b0_2 countLive = this.countLive;
            // The count is the list size, so a duplicated id is counted once per occurrence.
            countLive.j(new Integer(arrayList.size()));
            e7.b_2.R(EntityType.ISSUE, ItemAction.DELETE);
            return x7.j_2.a;
        } finally {
            batchRunner.database.endTransaction();
        }
    }
}
