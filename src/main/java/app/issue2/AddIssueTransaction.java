/*
 * Coroutine body that inserts one issue and its related records inside a single SQLite transaction
 * on the IssueLiveStore database. It then posts a Boolean outcome to that store's resultLive. The
 * store, issue, comment and id lists are captured at construction; create copies them onto a new
 * continuation.
 */
package app.issue2;
import app.issue.IssueHelper;
import app.listing.RuntimeHelpers;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.database.sqlite.SQLiteDatabase;

import com.dalnolia.android.data.Issue;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;

import app.database.ConstantsHolder;

import app.model.enums.EntityType;
import app.model.enums.ItemAction;

import app.report.MediaRepository;

import app.binding.IncludedLayouts;

public final class AddIssueTransaction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList assigneeIds;
    public final String comment;
    public final ArrayList followerIds;
    public final Issue issue;
    public final IssueLiveStore repository;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a new instance through create and runs its body at once on the calling
        // thread, returning Unit without suspending.
        AddIssueTransaction transaction = (AddIssueTransaction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        transaction.invokeSuspend(unit);
        return unit;
    }

    public AddIssueTransaction(IssueLiveStore issueLiveStore, Issue issue, String str, ArrayList arrayList, ArrayList arrayList2, Continuation continuation) {
        super(2, continuation);
        this.repository = issueLiveStore;
        this.issue = issue;
        this.comment = str;
        this.assigneeIds = arrayList;
        this.followerIds = arrayList2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AddIssueTransaction(this.repository, this.issue, this.comment, this.assigneeIds, this.followerIds, continuation);
    }

    // Publishes whether the insert succeeded and the transaction was marked successful.
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, that exception is rethrown here before any
        // database work begins.
        ResultKt.throwOnFailure(obj);
        Issue issue = this.issue;
        IssueLiveStore issueLiveStore = this.repository;
        SQLiteDatabase sQLiteDatabase = issueLiveStore.database;
        // j starts at -1 and committed starts at false, so a throw before the insert finishes
        // posts false.
        long j = -1;
        boolean committed = false;
        try {
            sQLiteDatabase.beginTransaction();
            j = IssueHelper.instance.insertIssue(issue);
            // A result of -1 skips the comment flag and the user relations. The transaction is
            // still marked successful, but the posted value is false because j is -1.
            if (j != -1) {
                String str = this.comment;
                // Only a non-empty comment marks the issue as commented; null and "" both skip it.
                if (str != null && str.length() > 0) {
                    IncludedLayouts.getInstance().markIssueCommented(issue.pkId);
                }
                String str2 = issue.comment;
                // Assignee and follower links are saved under the type "issue" for this issue's
                // pkId, with an owner id taken from the issue's own comment field.
                MediaRepository.instance.saveUserRelations(this.assigneeIds, this.followerIds, issue.pkId, "issue", ConstantsHolder.helper.getOwnerId(str2));
            }
            issueLiveStore.database.setTransactionSuccessful();
            committed = true;
            RuntimeHelpers.recordAction(EntityType.ISSUE, ItemAction.ADD);
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise it
            // rolls back. The post in finally also runs when an exception is thrown, and the
            // exception still propagates afterwards.
            issueLiveStore.database.endTransaction();
            issueLiveStore.resultLive.postValue(committed && j != -1);
        }
        return Unit.INSTANCE;
    }
}
