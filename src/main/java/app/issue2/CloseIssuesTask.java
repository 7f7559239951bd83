/*
 * Sets a new status on each issue id in a list inside one database transaction, then posts how
 * many were saved to the repository's LiveData. create copies the captured fields into a fresh
 * instance, and invoke builds one and runs invokeSuspend directly; the body never suspends. The
 * count lives in a Ref.IntRef supplied by the caller, so runs that share that ref add to the same
 * total.
 */
package app.issue2;
import app.database.RoleHolder;
import kotlin.jvm.functions.Function2;
import app.issue.IssueHelper;
import app.listing.RuntimeHelpers;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.database.sqlite.SQLiteDatabase;

import com.dalnolia.android.data.Issue;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.util.ArrayList;

import app.database.ConstantsHolderOne;
import app.database.LocalDataAccessor;
import app.database.UserRepository;
import app.model.enums.EntityType;
import app.model.enums.ItemAction;
import kotlin.jvm.internal.Ref;

public final class CloseIssuesTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList ids;
    public final IssueBulkRepository repository;
    public final String newStatus;
    /**
     * Incremented once per saved issue; because the caller owns it, any value already in it is
     * added to rather than reset.
     */
    public final Ref.IntRef updatedCount;

    public CloseIssuesTask(
            ArrayList ids,
            IssueBulkRepository repository,
            String newStatus,
            Ref.IntRef updatedCount,
            Continuation continuation) {
        super(2, continuation);
        this.ids = ids;
        this.repository = repository;
        this.newStatus = newStatus;
        this.updatedCount = updatedCount;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CloseIssuesTask(
                this.ids,
                this.repository,
                this.newStatus,
                this.updatedCount,
                continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CloseIssuesTask closeTask = (CloseIssuesTask) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        closeTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String newStatus = this.newStatus;
        IssueBulkRepository repository = this.repository;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ArrayList ids = this.ids;
        // An empty list skips the transaction entirely and posts nothing, so observers receive no
        // value for it.
        if (ids.size() > 0) {
            SQLiteDatabase database = repository.database;
            try {
                // All saves share one transaction, so an exception on any issue rolls back every
                // earlier save in the batch and skips the post.
                database.beginTransactionNonExclusive();
                // The current user is read once before the loop because the owner check compares
                // every issue against it.
                String currentUserId = RoleHolder.dao.getCurrentUser().userId;
                int size = ids.size();
                for (int i = 0; i < size; i++) {
                    IssueHelper issueDao = IssueHelper.instance;
                    Issue issue = IssueHelper.loadIssueDetails((String) ids.get(i));
                    // The match ignores case, so "closed" or "CLOSED" also triggers the owner
                    // rule; any other status is applied to every issue.
                    if (newStatus.equalsIgnoreCase("Closed")) {
                        Intrinsics.checkNotNullExpressionValue(currentUserId, "userId");
                        // Issues at level 3 or above are only closed by their owner
                        if (issue.roleId >= 3 && !Intrinsics.areEqual(issue.identifiedBy, currentUserId)) {
                            // Skipped issues are not counted. For example, 5 ids of which 2 are
                            // level-3 issues identified by someone else post 3.
                            continue;
                        }
                    }
                    issue.issueStatus = newStatus;
                    // Every updated issue gets the current UTC time from NTPTimeUpdater as its
                    // assigned date.
                    issue.assignedDate = NTPTimeUpdater.getInstance().getUTCDateTime();
                    issue.isNew = true;
                    issueDao.saveIssue(issue, "", false, true);
                    LocalDataAccessor dataAccessor = ConstantsHolderOne.instance;
                    // Only ids whose sync state reads 2 are marked dirty; other states are left as
                    // they are.
                    if (dataAccessor.getSyncState((String) ids.get(i)) == 2) {
                        dataAccessor.markDirty((String) ids.get(i));
                    }
                    this.updatedCount.element++;
                }
                database.setTransactionSuccessful();
                // postValue is used because this body runs on an IO thread, and the count is boxed
                // because the LiveData is raw.
                repository.result.postValue(new Integer(this.updatedCount.element));
                RuntimeHelpers.recordAction(
                        EntityType.ISSUE,
                        ItemAction.UPDATE);
            } finally {
                // endTransaction commits when the transaction was marked successful and rolls back
                // otherwise, including when an exception escapes the loop.
                database.endTransaction();
            }
        }
        return Unit.INSTANCE;
    }
}
