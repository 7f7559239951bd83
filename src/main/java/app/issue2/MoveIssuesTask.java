/*
 * Moves each listed issue to a target report inside one transaction and stores the ids that
 * moveIssue returns as the view model's pendingIds. If the target report's sync state is 2, it
 * then marks that report dirty, and it starts the sync manager. The body runs without suspending.
 * refreshDirtyCount reads the stored pendingIds, so the count should be requested after this task
 * completes.
 */
package app.issue2;
import kotlin.jvm.functions.Function2;
import app.issue.IssueHelper;
import app.listing.RuntimeHelpers;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.database.sqlite.SQLiteDatabase;

import com.dalnolia.android.synchronizer.SyncManager;

import java.util.ArrayList;
import java.util.Iterator;

import app.database.ReportHolder;
import app.model.enums.EntityType;
import app.model.enums.ItemAction;
import app.report.ReportManager;

public final class MoveIssuesTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final IssueBatchViewModel repository;
    public final ArrayList issueIds;
    public final String targetReportId;

    public MoveIssuesTask(IssueBatchViewModel issueBatchViewModel,
            ArrayList issueIds,
            String targetReportId,
            Continuation continuation) {
        super(2, continuation);
        this.repository = issueBatchViewModel;
        this.issueIds = issueIds;
        this.targetReportId = targetReportId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MoveIssuesTask(
                this.repository,
                this.issueIds,
                this.targetReportId,
                continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MoveIssuesTask moveIssuesTask = (MoveIssuesTask) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        moveIssuesTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ArrayList issueIds = this.issueIds;
        IssueBatchViewModel issueBatchViewModel = this.repository;
        SQLiteDatabase database = issueBatchViewModel.database;
        // Holds what moveIssue returns for each id, in iteration order, rather than the input ids
        // themselves.
        ArrayList movedIds = new ArrayList();
        try {
            // One transaction covers every move, so a failure on any id rolls back all of them and
            // leaves pendingIds untouched.
            database.beginTransaction();
            Iterator iterator = issueIds.iterator();
            while (iterator.hasNext()) {
                movedIds.add(IssueHelper.instance.moveIssue((String) iterator.next(), this.targetReportId));
            }
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            database.endTransaction();
            throw e;
        }
        database.endTransaction();
        // Assigned only after the moves have committed.
        issueBatchViewModel.pendingIds = movedIds;
        String targetReportId = this.targetReportId;
        // The report is dirtied in a separate transaction after the moves commit, so a failure
        // here leaves the moves in place.
        if (ReportHolder.instance.getSyncState(targetReportId) == 2) {
            SQLiteDatabase reportDatabase = issueBatchViewModel.database;
            try {
                reportDatabase.beginTransaction();
                ReportManager.markDirty(targetReportId);
                reportDatabase.setTransactionSuccessful();
            } finally {
                reportDatabase.endTransaction();
            }
        }
        // Sync starts on every successful run, whether or not the report was marked dirty.
        SyncManager.Companion.getInstance().start();
        RuntimeHelpers.recordAction(
                EntityType.ISSUE,
                ItemAction.MOVE);
        return Unit.INSTANCE;
    }
}
