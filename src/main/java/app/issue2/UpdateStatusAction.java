/*
 * Runs as a two-argument coroutine body: invoke makes a fresh copy through create, which passes on
 * the same issue list, repository, status and counter, then calls invokeSuspend once.
 * invokeSuspend writes every permitted row inside one transaction and adds to the shared IntRef as
 * it goes. Only after the commit does it post the counter and record the analytics update.
 */
package app.issue2;

import android.database.sqlite.SQLiteDatabase;

import com.dalnolia.android.data.Issue;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.util.ArrayList;

import app.database.RoleHolder;
import app.issue.IssueHelper;
import app.listing.RuntimeHelpers;
import app.model.enums.EntityType;
import app.model.enums.ItemAction;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/**
 * Sets one status on each selected issue in a single transaction, stamped with the NTP time and
 * marked dirty for sync. Closing needs the owner or a co-admin (role below 3) or the issue's
 * creator; other issues are skipped. Posts how many issues were updated.
 */
public final class UpdateStatusAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList issueIds;
    public final IssueBatchRepository repository;
    public final String status;
    public final Ref.IntRef updatedCount;

    public UpdateStatusAction(ArrayList issueIds, IssueBatchRepository repository, String status, Ref.IntRef updatedCount, Continuation continuation) {
        super(2, continuation);
        this.issueIds = issueIds;
        this.repository = repository;
        this.status = status;
        this.updatedCount = updatedCount;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateStatusAction(this.issueIds, this.repository, this.status, this.updatedCount, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The copy shares updatedCount with this instance, so its increments are visible to
        // whoever built the IntRef.
        UpdateStatusAction action = (UpdateStatusAction) create(obj, (Continuation) obj2);
        action.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SQLiteDatabase database = this.repository.database;
        String currentUserId = RoleHolder.dao.getCurrentUser().userId;
        // The comparison ignores case, so "closed" or "CLOSED" also turn on the permission check;
        // any other status updates every listed issue.
        boolean closing = "Closed".equalsIgnoreCase(this.status);
        try {
            database.beginTransactionNonExclusive();
            for (Object id : this.issueIds) {
                String issueId = (String) id;
                if (closing) {
                    Issue issue = IssueHelper.loadIssueDetails(issueId);
                    // Example: an issue with roleId 3 created by another user is skipped and not
                    // counted, while one with roleId 2 is updated whoever created it.
                    if (issue.roleId >= 3 && !currentUserId.equalsIgnoreCase(issue.identifiedBy)) {
                        continue;
                    }
                }
                database.execSQL("update issue set issue_status = ?, update_date_time = ?, is_dirty = 1 where pk_id = ?",
                        new Object[]{this.status, NTPTimeUpdater.getInstance().getUTCDateTime(), issueId});
                this.updatedCount.element++;
            }
            database.setTransactionSuccessful();
        } finally {
            // If any statement throws, ending the transaction without success rolls back all
            // updates, and the exception skips the post and analytics below.
            database.endTransaction();
        }
        // postValue lets this run off the main thread; the posted number is the counter's total.
        this.repository.resultLive.postValue(Integer.valueOf(this.updatedCount.element));
        RuntimeHelpers.recordAction(EntityType.ISSUE, ItemAction.UPDATE);
        return Unit.INSTANCE;
    }
}
