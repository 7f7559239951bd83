package app.issue2;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.b0_2;

import kotlinx.coroutines.internal.c_2;

import p8.f_2;

public final class IssueRepository2 {
    public final SQLiteDatabase database;
    public final c_2 scope;
    public final b0_2 result;
    public final b0_2 resultAlias;

    public IssueRepository2(SQLiteDatabase database) {
        this.database = database;
        this.scope = d4.b_2.a(f_2.b);
        this.result = new b0_2();
        // Both fields refer to one object, so a post to either reaches observers of both.
        this.resultAlias = this.result;
    }
}
