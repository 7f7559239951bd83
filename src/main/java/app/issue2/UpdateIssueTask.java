/*
 * Saves one issue inside a transaction. When the save returns a row id other than -1, it also runs
 * the saved-issue hook, if a report id is present, and syncs the issue's added and removed media.
 * The finally block always ends the transaction and posts to IssueRepository2's result whether the
 * save returned a row. The body runs without suspending.
 */
package app.issue2;
import kotlin.jvm.functions.Function2;
import app.listing.RuntimeHelpers;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.database.sqlite.SQLiteDatabase;

import com.dalnolia.android.data.Issue;

import java.util.ArrayList;

import app.database.ConstantsHolder;
import app.issue.IssueHelper;
import app.model.enums.EntityType;
import app.model.enums.ItemAction;
import app.report.MediaRepository;
import app.report.MediaRepository2;

public final class UpdateIssueTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final IssueRepository2 repository;
    public final Issue issue;
    public final String userId;
    public final boolean isNew;
    public final boolean notify;
    public final String reportId;
    public final ArrayList addedIds;
    public final ArrayList removedIds;

    public UpdateIssueTask(
            IssueRepository2 issueRepository2,
            Issue issue,
            String userId,
            boolean isNew,
            boolean notify,
            String reportId,
            ArrayList addedIds,
            ArrayList removedIds,
            Continuation continuation) {
        super(2, continuation);
        this.repository = issueRepository2;
        this.issue = issue;
        this.userId = userId;
        this.isNew = isNew;
        this.notify = notify;
        this.reportId = reportId;
        this.addedIds = addedIds;
        this.removedIds = removedIds;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateIssueTask(
                this.repository,
                this.issue,
                this.userId,
                this.isNew,
                this.notify,
                this.reportId,
                this.addedIds,
                this.removedIds,
                continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UpdateIssueTask issueTask = (UpdateIssueTask) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        issueTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SQLiteDatabase database = this.repository.database;
        // -1 stands for not saved; if saveIssue throws, rowId stays -1 and the finally block posts
        // false.
        long rowId = -1;
        boolean hasReportId = false;
        try {
            database.beginTransaction();
            rowId = IssueHelper.instance.saveIssue(this.issue, this.userId, this.isNew, this.notify);
            // When saveIssue returns -1, the hook and media steps are skipped, yet the transaction
            // is still marked successful below.
            if (rowId != -1) {
                String reportId = this.reportId;
                // A null or empty reportId leaves hasReportId false, so onIssueSaved is not
                // called.
                if (reportId != null && reportId.length() > 0) {
                    hasReportId = true;
                }
                if (hasReportId) {
                    IssueHelper.getInstance().onIssueSaved(this.issue.pkId);
                }
                MediaRepository2 mediaRepository2 = MediaRepository.instance;
                // The media list is written for the issue, owned by its project's owner.
                String text = ConstantsHolder.helper.getOwnerId(this.issue.comment);
                // Added and removed ids go in one call, inside the same transaction as the issue
                // save.
                mediaRepository2.syncMediaList(this.addedIds, this.removedIds, this.issue.pkId, "issue", text);
            }
            // Reached whether or not the save returned a row, as long as nothing threw.
            database.setTransactionSuccessful();
            RuntimeHelpers.recordAction(
                    EntityType.ISSUE,
                    ItemAction.UPDATE);
        } finally {
            database.endTransaction();
            // Posting in finally gives observers a value even when an exception escapes. Because
            // the post follows endTransaction, the commit or rollback has already happened when
            // observers are notified.
            this.repository.result.postValue(Boolean.valueOf(rowId != -1));
        }

        return Unit.INSTANCE;
    }
}
