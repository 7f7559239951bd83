/*
 * Launches one background batch job over a list of selected ids and returns a LiveData through
 * which that job reports. The job is chosen by the integer mode fixed at construction. The
 * constructor checks that the database is non-null and builds a coroutine scope on the IO
 * dispatcher. dispatch launches the job in that scope and returns at once, so the result arrives
 * later on the returned LiveData. Each job receives the ids, this runner and that LiveData.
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

import java.util.ArrayList;

import app.data.reports.ReportDeleteCoroutine;
import app.project.jobs.CopyProjects;
import app.project.jobs.DeleteProjects;
import kotlinx.coroutines.CoroutineScope;

public final class BatchRunner {
    /**
     * Mode 0 launches DeleteIssuesAction, 1 CopyProjects, 2 DeleteProjects, and any other value
     * ReportDeleteCoroutine.
     */
    public final int mode;
    public final SQLiteDatabase database;
    public final CoroutineScope scope;

    public BatchRunner(SQLiteDatabase database, int mode) {
        this.mode = mode;
        Intrinsics.checkNotNullParameter(database, "database");
        this.database = database;
        // The scope is built once per runner and is never cancelled here, so jobs launched in it
        // keep running on IO threads after dispatch returns.
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    }

    // The mode picks which batch job is launched for the selected ids
    public final MutableLiveData dispatch(ArrayList ids) {
        int mode = this.mode;
        CoroutineScope scope = this.scope;
        switch (mode) {
            case 0: {
                // The null check runs on the caller's thread before the job is built, so a null
                // list throws at the call site rather than inside the coroutine.
                Intrinsics.checkNotNullParameter(ids, "selectedIssueIdList");
                MutableLiveData liveData = new MutableLiveData();
                // Each call makes a new MutableLiveData and hands it to the job, so callers must observe the
                // returned instance rather than one from an earlier call.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteIssuesAction(ids, this, liveData, null));
                return liveData;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(ids, "selectedProjectIdList");
                MutableLiveData liveData = new MutableLiveData();
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CopyProjects(ids, this, liveData, null));
                return liveData;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(ids, "selectedProjectIdList");
                MutableLiveData liveData = new MutableLiveData();
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteProjects(ids, this, liveData, null));
                return liveData;
            }
            // Any mode outside 0 to 2, negatives included, falls through to report deletion.
            default: {
                Intrinsics.checkNotNullParameter(ids, "selectedReportIdList");
                MutableLiveData liveData = new MutableLiveData();
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReportDeleteCoroutine(ids, this, liveData, null));
                return liveData;
            }
        }
    }
}
