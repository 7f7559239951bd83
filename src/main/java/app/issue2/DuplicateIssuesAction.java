package app.issue2;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.b0_2;

import app.functions.p_2;

import java.util.ArrayList;

import p8.v_2;

import app.database.ReportHolder;

import app.issue.IssueHelper;

import app.report.MediaTypes;

import app.report.ReportManager;

import app.model.enums.EntityType;
import app.model.enums.ItemAction;

/**
 * Copies each selected issue into the target report. All copies commit or roll back together.
 */
public final class DuplicateIssuesAction extends c8.g_2 implements p_2 {
    public final ArrayList issueIds;
    public final IssueBatchRepository repository;
    public final String reportId;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DuplicateIssuesAction action = (DuplicateIssuesAction) create((v_2) obj, (a8.d_2) obj2);
        x7.j_2 unit = x7.j_2.a;
        action.invokeSuspend(unit);
        return unit;
    }

    public DuplicateIssuesAction(ArrayList arrayList, IssueBatchRepository issueBatchRepository, String str, a8.d_2 continuation) {
        super(2, continuation);
        this.issueIds = arrayList;
        this.repository = issueBatchRepository;
        this.reportId = str;
    }

    @Override
    public final a8.d_2 create(Object obj, a8.d_2 continuation) {
        return new DuplicateIssuesAction(this.issueIds, this.repository, this.reportId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b8.a_2 coroutineSingletons = b8.a_2.COROUTINE_SUSPENDED;
        e7.b_2.N(obj);
        ArrayList arrayList = this.issueIds;
        // An empty list returns before any transaction is opened, so progressLive receives
        // nothing.
        if (arrayList.size() <= 0) {
            return x7.j_2.a;
        }
        IssueBatchRepository issueBatchRepository = this.repository;
        SQLiteDatabase sQLiteDatabase = issueBatchRepository.database;
        try {
            sQLiteDatabase.beginTransactionNonExclusive();
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                IssueHelper issueHelper = d4.b_2.b;
                String str = (String) arrayList.get(i);
                // The report type is resolved again for every issue, even though reportId never
                // changes.
                issueHelper.copyIssue(str, MediaTypes.dataTypes.resolveReportType(this.reportId));
            }
            // Only report type 2 is marked dirty. This happens inside the transaction, so an
            // exception here rolls back every copy.
            if (ReportHolder.dao.getReportType(this.reportId) == 2) {
                String str3 = this.reportId;
                MediaTypes.dataTypes.getClass();
                ReportManager.markReportDirty(str3);
            }
            issueBatchRepository.database.setTransactionSuccessful();
            b0_2 progressLive = issueBatchRepository.progressLive;
            // The number given is the count of requested ids, not a count of confirmed copies.
            progressLive.j(new Integer(arrayList.size()));
            e7.b_2.R(EntityType.ISSUE, ItemAction.COPY);
            return x7.j_2.a;
        } finally {
            sQLiteDatabase.endTransaction();
        }
    }
}
