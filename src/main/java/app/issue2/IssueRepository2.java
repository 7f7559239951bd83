/*
 * Holds the database and an IO coroutine scope for saving issues, plus one LiveData through which
 * UpdateIssueTask posts whether a save succeeded. result and resultAlias are the same object, so
 * observers of either see the same values.
 */
package app.issue2;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineScope;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.MutableLiveData;

import kotlinx.coroutines.CoroutineScope;


public final class IssueRepository2 {
    public final SQLiteDatabase database;
    public final CoroutineScope scope;
    public final MutableLiveData result;
    public final MutableLiveData resultAlias;

    public IssueRepository2(SQLiteDatabase database) {
        this.database = database;
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
        this.result = new MutableLiveData();
        this.resultAlias = this.result;
    }
}
