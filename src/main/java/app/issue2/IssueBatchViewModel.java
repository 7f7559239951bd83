package app.issue2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.b0_2;
import androidx.lifecycle.c0_2;

import app.ui.m3_2;

import java.util.ArrayList;

import app.data.reports.ReportMoveCoroutine;

import kotlinx.coroutines.internal.c_2;

import p8.f_2;

/**
 * In mode 0 this moves issues into a report; in any other mode it hands the ids and target to
 * ReportMoveCoroutine.
 */
public final class IssueBatchViewModel implements c0_2 {
    public final int mode;
    public final SQLiteDatabase database;
    public final c_2 scope;
    public final b0_2 result;
    public final b0_2 resultAlias;
    public ArrayList pendingIds;

    public IssueBatchViewModel(SQLiteDatabase database, int mode) {
        this.mode = mode;
        e7.b_2.m(database, "database");
        this.database = database;
        this.scope = d4.b_2.a(f_2.b);
        // result and resultAlias are the same object, so observers of either see every post.
        this.resultAlias = this.result = new b0_2();
        // The list starts empty, so a dirty count taken before any move covers no ids.
        this.pendingIds = new ArrayList(0);
    }

    public final void moveItems(String targetId, ArrayList ids) {
        int mode = this.mode;
        c_2 scope = this.scope;
        switch (mode) {
            case 0: {
                e7.b_2.m(ids, "issueIds");
                e7.b_2.m(targetId, "targetReportId");
                d4.b_2.Y(scope, null, new MoveIssuesTask(this, ids, targetId, null), 3);
                return;
            }
            default: {
                e7.b_2.m(ids, "reportIds");
                e7.b_2.m(targetId, "targetProjectID");
                d4.b_2.Y(scope, null, new ReportMoveCoroutine(this, ids, targetId, null), 3);
                return;
            }
        }
    }

    public final void refreshDirtyCount() {
        // Mode 0 counts through CountDirtyEventsTask, while other modes run the same query inside
        // this call and post before returning.
        switch (this.mode) {
            case 0: {
                CountDirtyEventsTask task = new CountDirtyEventsTask(this, null);
                d4.b_2.Y(this.scope, null, task, 3);
                return;
            }
            default: {
                String query = a0.k_2.k("SELECT count(*) FROM event WHERE pk_id IN (",
                        y7.l_2.b0(this.pendingIds, null, null, null, m3_2.t, 31),
                        ") AND sender_status='active' AND is_dirty = 0 ");
                Cursor cursor = this.database.rawQuery(query, null);
                int i = 0;
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    i = cursor.getInt(0);
                }
                cursor.close();
                this.result.j(i);
                return;
            }
        }
    }

    /**
     * Only the cast has an effect: a non-Boolean argument throws ClassCastException, and null
     * throws NullPointerException on unboxing.
     */
    @Override
    public final void z(Object obj) {
        ((Boolean) obj).booleanValue();
    }
}
