package app.issue2;

import android.database.sqlite.SQLiteDatabase;

import com.dalnolia.android.data.Issue;

import app.functions.p_2;

import java.util.ArrayList;

import p8.v_2;

import app.database.ConstantsHolder;

import app.model.enums.EntityType;
import app.model.enums.ItemAction;

import app.report.MediaRepository;

import app.layouts.IncludedLayouts;

/**
 * Inserts one issue, then its comment marker and user relations, all inside a single SQLite
 * transaction.
 */
public final class AddIssueTransaction extends c8.g_2 implements p_2 {
    public final ArrayList assigneeIds;
    public final String comment;
    public final ArrayList followerIds;
    public final Issue issue;
    public final IssueLiveStore repository;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs a fresh copy from create synchronously and always returns unit.
        AddIssueTransaction transaction = (AddIssueTransaction) create((v_2) obj, (a8.d_2) obj2);
        x7.j_2 unit = x7.j_2.a;
        transaction.invokeSuspend(unit);
        return unit;
    }

    public AddIssueTransaction(IssueLiveStore issueLiveStore, Issue issue, String str, ArrayList arrayList, ArrayList arrayList2, a8.d_2 continuation) {
        super(2, continuation);
        this.repository = issueLiveStore;
        this.issue = issue;
        this.comment = str;
        this.assigneeIds = arrayList;
        this.followerIds = arrayList2;
    }

    @Override
    public final a8.d_2 create(Object obj, a8.d_2 continuation) {
        return new AddIssueTransaction(this.repository, this.issue, this.comment, this.assigneeIds, this.followerIds, continuation);
    }

    // Publishes whether the insert succeeded, also when the transaction fails afterwards.
    @Override
    public final Object invokeSuspend(Object obj) {
        b8.a_2 coroutineSingletons = b8.a_2.COROUTINE_SUSPENDED;
        e7.b_2.N(obj);
        Issue issue = this.issue;
        IssueLiveStore issueLiveStore = this.repository;
        SQLiteDatabase sQLiteDatabase = issueLiveStore.database;
        // -1 means not inserted. It stays -1 if insertIssue throws, so the finally block reports
        // false.
        long j = -1;
        try {
            sQLiteDatabase.beginTransaction();
            j = d4.b_2.b.insertIssue(issue);
            // A failed insert skips the related writes, but the transaction is still marked
            // successful and commits.
            if (j != -1) {
                String str = this.comment;
                // Only a non-empty comment marks the issue as commented. Both null and "" skip
                // this step.
                if (str != null && str.length() > 0) {
                    IncludedLayouts.getInstance().markIssueCommented(issue.pkId);
                }
                String str2 = issue.comment;
                MediaRepository.instance.saveUserRelations(this.assigneeIds, this.followerIds, issue.pkId, "issue", ConstantsHolder.helper.getOwnerId(str2));
            }
            issueLiveStore.database.setTransactionSuccessful();
            e7.b_2.R(EntityType.ISSUE, ItemAction.ADD);
        } finally {
            issueLiveStore.database.endTransaction();
            issueLiveStore.resultLive.j(j != -1);
        }
        return x7.j_2.a;
    }
}
