package app.issue2;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.b0_2;

import p8.f0_2;

/**
 * result and resultLive refer to the same instance.
 */
public final class IssueLiveStore {
    public final SQLiteDatabase database;
    public final b0_2 result;
    public final b0_2 resultLive = new b0_2();
    public final kotlinx.coroutines.internal.c_2 scope = d4.b_2.a(f0_2.b);

    public IssueLiveStore(SQLiteDatabase sQLiteDatabase) {
        this.database = sQLiteDatabase;
        this.result = this.resultLive;
    }
}
