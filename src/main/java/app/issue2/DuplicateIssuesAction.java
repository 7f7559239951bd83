/*
 * Coroutine body that copies every listed issue into one target report inside a single transaction
 * on the IssueBatchRepository database. When that report's type is 2, the report is also marked
 * dirty. On success it posts the number of ids to the repository's progressLive and records a copy
 * action.
 */
package app.issue2;
import app.listing.RuntimeHelpers;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;

import app.database.ReportHolder;

import app.issue.IssueHelper;

import app.report.MediaTypes;

import app.report.ReportManager;

import app.model.enums.EntityType;
import app.model.enums.ItemAction;

public final class DuplicateIssuesAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList issueIds;
    public final IssueBatchRepository repository;
    public final String reportId;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DuplicateIssuesAction action = (DuplicateIssuesAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    public DuplicateIssuesAction(ArrayList arrayList, IssueBatchRepository issueBatchRepository, String str, Continuation continuation) {
        super(2, continuation);
        this.issueIds = arrayList;
        this.repository = issueBatchRepository;
        this.reportId = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DuplicateIssuesAction(this.issueIds, this.repository, this.reportId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ArrayList arrayList = this.issueIds;
        // An empty list returns at once, with no transaction and no progress post.
        if (arrayList.size() <= 0) {
            return Unit.INSTANCE;
        }
        IssueBatchRepository issueBatchRepository = this.repository;
        SQLiteDatabase sQLiteDatabase = issueBatchRepository.database;
        try {
            sQLiteDatabase.beginTransactionNonExclusive();
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                IssueHelper issueHelper = IssueHelper.instance;
                String str = (String) arrayList.get(i);
                // The report type is resolved again for each issue from the same report id, and
                // the result is passed into copyIssue.
                issueHelper.copyIssue(str, MediaTypes.dataTypes.resolveReportType(this.reportId));
            }
            // markReportDirty runs only when ReportHolder reports type 2 for this report, once per
            // batch and not once per issue.
            if (ReportHolder.dao.getReportType(this.reportId) == 2) {
                String str3 = this.reportId;
                // This getClass call only throws if MediaTypes.dataTypes is null; its result is
                // not used.
                MediaTypes.dataTypes.getClass();
                ReportManager.markReportDirty(str3);
            }
            issueBatchRepository.database.setTransactionSuccessful();
            MutableLiveData progressLive = issueBatchRepository.progressLive;
            // The posted value is the size of the id list. progressLive is the same object as the
            // repository's resultLive, so observers of either receive it.
            progressLive.postValue(new Integer(arrayList.size()));
            RuntimeHelpers.recordAction(EntityType.ISSUE, ItemAction.COPY);
            return Unit.INSTANCE;
        } finally {
            // The transaction is ended on the same database reference that began it, so it commits
            // if setTransactionSuccessful ran and rolls back otherwise.
            sQLiteDatabase.endTransaction();
        }
    }
}
