/*
 * Holds the database, an IO coroutine scope and a MutableLiveData for issue jobs such as
 * AddIssueTransaction. result and resultLive are the same object, so posts made through either
 * reach all observers.
 */
package app.issue2;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineScope;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.MutableLiveData;


public final class IssueLiveStore {
    public final SQLiteDatabase database;
    public final MutableLiveData result;
    public final MutableLiveData resultLive = new MutableLiveData();
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());

    public IssueLiveStore(SQLiteDatabase sQLiteDatabase) {
        this.database = sQLiteDatabase;
        this.result = this.resultLive;
    }
}
