package app.issue2;

import android.database.sqlite.SQLiteDatabase;

import com.dalnolia.android.data.Issue;

import java.util.ArrayList;

import app.database.ConstantsHolder;
import app.issue.IssueHelper;
import app.model.enums.EntityType;
import app.model.enums.ItemAction;
import app.report.MediaRepository;
import app.report.MediaRepository2;

/**
 * Saves one issue and its attachment changes in a single transaction, then posts whether the save
 * produced a row.
 */
public final class UpdateIssueTask extends c8.g_2 implements g8.p_2 {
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
            a8.d_2 continuation) {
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
    public final a8.d_2 create(Object obj, a8.d_2 continuation) {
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
        UpdateIssueTask issueTask = (UpdateIssueTask) create(obj, (a8.d_2) obj2);
        x7.j_2 unit = x7.j_2.a;
        issueTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b8.a_2 coroutineSuspended = b8.a_2.COROUTINE_SUSPENDED;
        e7.b_2.N(obj);
        SQLiteDatabase database = this.repository.database;
        // -1 is both the starting value and the failure result of saveIssue, so the posted Boolean
        // is true only when saveIssue returned another value.
        long rowId = -1;
        boolean hasReportId = false;
        try {
            database.beginTransaction();
            rowId = d4.b_2.b.saveIssue(this.issue, this.userId, this.isNew, this.notify);
            if (rowId != -1) {
                String reportId = this.reportId;
                // onIssueSaved runs only for a non-null, non-empty reportId, but attachments are
                // updated whenever the save returned a row.
                if (reportId != null && reportId.length() > 0) {
                    hasReportId = true;
                }
                if (hasReportId) {
                    IssueHelper.getInstance().onIssueSaved(this.issue.pkId);
                }
                MediaRepository2 mediaRepository2 = MediaRepository.instance;
                // The comment text is normalized before it is passed along with the added and
                // removed attachment ids.
                String text = ConstantsHolder.instance.normalize(this.issue.comment);
                mediaRepository2.updateAttachments(this.addedIds, this.removedIds, this.issue.pkId, "issue", text);
            }
            database.setTransactionSuccessful();
            e7.b_2.R(
                    EntityType.ISSUE,
                    ItemAction.UPDATE);
        } finally {
            database.endTransaction();
            // Because the post is in finally, a Boolean is posted even when the block throws, and
            // always after the transaction has ended.
            this.repository.result.j(Boolean.valueOf(rowId != -1));
        }

        return x7.j_2.a;
    }
}
