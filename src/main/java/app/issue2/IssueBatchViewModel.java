/*
 * Holds a database, an IO coroutine scope and one LiveData for batch moves and dirty-event counts,
 * switching behaviour on the mode given at construction. moveItems launches a move job in the
 * scope; in mode 0 that job replaces pendingIds with the moved ids. refreshDirtyCount later reads
 * pendingIds to count matching events, so the count reflects a move only once that move has
 * finished. result and resultAlias are the same object.
 */
package app.issue2;
import android.database.DatabaseUtils;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;


import java.util.ArrayList;

import app.data.reports.ReportMoveCoroutine;

import kotlinx.coroutines.CoroutineScope;


public final class IssueBatchViewModel implements Observer {
    public final int mode;
    public final SQLiteDatabase database;
    public final CoroutineScope scope;
    public final MutableLiveData result;
    /**
     * Same instance as result, so observers of either see every posted value.
     */
    public final MutableLiveData resultAlias;
    /**
     * Starts empty and is replaced, not appended to, by MoveIssuesTask with the ids that moveIssue
     * returned; both branches of refreshDirtyCount read it.
     */
    public ArrayList pendingIds;

    public IssueBatchViewModel(SQLiteDatabase database, int mode) {
        this.mode = mode;
        Intrinsics.checkNotNullParameter(database, "database");
        this.database = database;
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
        this.resultAlias = this.result = new MutableLiveData();
        this.pendingIds = new ArrayList(0);
    }

    /**
     * Mode 0 moves issues to a report with MoveIssuesTask; any other mode launches
     * ReportMoveCoroutine, with targetId treated as a project. The method returns before the move
     * runs and reports nothing to the caller.
     */
    public final void moveItems(String targetId, ArrayList ids) {
        int mode = this.mode;
        CoroutineScope scope = this.scope;
        switch (mode) {
            case 0: {
                // Null checks run on the caller's thread before the job is launched.
                Intrinsics.checkNotNullParameter(ids, "issueIds");
                Intrinsics.checkNotNullParameter(targetId, "targetReportId");
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MoveIssuesTask(this, ids, targetId, null));
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(ids, "reportIds");
                Intrinsics.checkNotNullParameter(targetId, "targetProjectID");
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReportMoveCoroutine(this, ids, targetId, null));
                return;
            }
        }
    }

    /**
     * Mode 0 counts in the background through CountDirtyEventsTask; other modes run the same query
     * on the calling thread and post the result.
     */
    public final void refreshDirtyCount() {
        switch (this.mode) {
            case 0: {
                CountDirtyEventsTask task = new CountDirtyEventsTask(this, null);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
                return;
            }
            default: {
                String query = "SELECT count(*) FROM event WHERE pk_id IN ("
                        + IssueBatchViewModel.quotedIds(this.pendingIds)
                        + ") AND sender_status='active' AND is_dirty = 0 ";
                // In this branch the query blocks whichever thread called refreshDirtyCount.
                Cursor cursor = this.database.rawQuery(query, null);
                int i = 0;
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    i = cursor.getInt(0);
                }
                cursor.close();
                // The int is autoboxed, and postValue means observers see it on a later
                // main-thread turn even when this runs on the main thread.
                this.result.postValue(i);
                return;
            }
        }
    }

    @Override
    public final void onChanged(Object obj) {
        ((Boolean) obj).booleanValue();
    }

    /** The ids as a comma-separated list of SQL string literals, for an IN clause. */
    public static String quotedIds(List ids) {
        StringBuilder builder = new StringBuilder();
        for (Object id : ids) {
            // The separator goes only between items, so a single id yields one literal with no
            // comma.
            if (builder.length() > 0) {
                builder.append(", ");
            }
            // sqlEscapeString wraps the text in single quotes and doubles any quote inside it, so
            // O'Neil becomes 'O''Neil'. String.valueOf turns a null id into the literal 'null'.
            builder.append(DatabaseUtils.sqlEscapeString(String.valueOf(id)));
        }
        return builder.toString();
    }
}
