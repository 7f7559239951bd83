package app.issue2;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.b0_2;

import com.dalnolia.android.data.UserData;

import java.util.ArrayList;

import p8.f0_2;

public final class IssueRepository {
    public final SQLiteDatabase database;
    public final kotlinx.coroutines.internal.c_2 scope = d4.b_2.a(f0_2.b);
    public final b0_2 resultLive = new b0_2();
    /**
     * result aliases resultLive, so both names refer to one instance.
     */
    public final b0_2 result = this.resultLive;

    public IssueRepository(SQLiteDatabase sQLiteDatabase) {
        e7.b_2.m(sQLiteDatabase, "database");
        this.database = sQLiteDatabase;
    }

    /**
     * Passes the list to AssignIssuesAction by reference, not as a copy. Later changes to it are
     * visible to the action.
     */
    public final void assignIssues(ArrayList arrayList, UserData userData) {
        e7.b_2.m(arrayList, "issueIdList");
        e7.b_2.m(userData, "assignee");
        d4.b_2.Y(this.scope, null, new AssignIssuesAction(this, arrayList, userData, null), 3);
    }
}
