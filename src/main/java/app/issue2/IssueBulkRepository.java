package app.issue2;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Runs bulk issue writes on the IO dispatcher: a status for many issues (CloseIssuesTask) or one
 * setting for many ids (SyncReportsTask). Each posts how many rows it changed to result.
 */
public final class IssueBulkRepository {
    public final SQLiteDatabase database;
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    public final MutableLiveData result = new MutableLiveData();

    public IssueBulkRepository(SQLiteDatabase database) {
        this.database = database;
    }

    public final void updateStatus(ArrayList issueIds, String status) {
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CloseIssuesTask(issueIds, this, status, new Ref.IntRef(), null));
    }

    public final void applySetting(ArrayList ids, String targetId) {
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncReportsTask(ids, this, targetId, null));
    }
}
