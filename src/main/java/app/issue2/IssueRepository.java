/*
 * Starts issue assignment jobs on its own IO-dispatcher coroutine scope against one SQLite
 * database. AssignIssuesAction posts its outcome to resultLive, which observers can also read
 * through result.
 */
package app.issue2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.MutableLiveData;

import com.dalnolia.android.data.UserData;

import java.util.ArrayList;


public final class IssueRepository {
    public final SQLiteDatabase database;
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    public final MutableLiveData resultLive = new MutableLiveData();
    /**
     * Field initializers run in order, so result receives the resultLive object created just
     * above, and both names share posts.
     */
    public final MutableLiveData result = this.resultLive;

    public IssueRepository(SQLiteDatabase sQLiteDatabase) {
        Intrinsics.checkNotNullParameter(sQLiteDatabase, "database");
        this.database = sQLiteDatabase;
    }

    public final void assignIssues(ArrayList arrayList, UserData userData) {
        Intrinsics.checkNotNullParameter(arrayList, "issueIdList");
        Intrinsics.checkNotNullParameter(userData, "assignee");
        // A picked device contact is not yet a stored user; it is stored first, as the issue form
        // does, so the assignment can name it.
        if (userData.userId != null && !app.database.RoleHolder.dao.userExists(userData.userId)) {
            app.database.RoleHolder.dao.createUser(userData);
        }
        // The assignment runs on the IO scope, so this method returns before any issue is written.
        // The outcome arrives later through resultLive.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AssignIssuesAction(this, arrayList, userData, null));
    }
}
