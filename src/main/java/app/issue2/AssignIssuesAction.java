/*
 * Coroutine body that reassigns every listed issue inside one transaction on the IssueRepository
 * database. Each issue's fixedBy is set to the chosen user's id and its assignee to the current
 * user's id. Each changed issue is passed to updateIssue together with its previous fixedBy. After
 * all issues are updated, TRUE is posted to the repository's resultLive.
 */
package app.issue2;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.database.sqlite.SQLiteDatabase;

import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.UserData;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Iterator;

import kotlinx.coroutines.CoroutineScope;

import app.database.RoleHolder;

import app.issue.IssueHelper;

public final class AssignIssuesAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UserData assignee;
    public final ArrayList issueIds;
    public final IssueRepository repository;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AssignIssuesAction action = (AssignIssuesAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    public AssignIssuesAction(IssueRepository issueRepository, ArrayList arrayList, UserData userData, Continuation continuation) {
        super(2, continuation);
        this.repository = issueRepository;
        this.issueIds = arrayList;
        this.assignee = userData;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AssignIssuesAction(this.repository, this.issueIds, this.assignee, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        IssueRepository issueRepository = this.repository;
        SQLiteDatabase sQLiteDatabase = issueRepository.database;
        try {
            sQLiteDatabase.beginTransaction();
            // The current user is read once, before the loop, so every issue in the batch records
            // the same assigner.
            UserData currentUser = RoleHolder.dao.getCurrentUser();
            Iterator it = this.issueIds.iterator();
            while (it.hasNext()) {
                IssueHelper issueHelper = IssueHelper.instance;
                Issue loadIssueDetails = IssueHelper.loadIssueDetails((String) it.next());
                UserData userData = this.assignee;
                // The old fixedBy value is captured before it is overwritten, because updateIssue
                // receives it alongside the changed issue.
                String previousFixedBy = loadIssueDetails.fixedBy;
                loadIssueDetails.fixedBy = userData.userId;
                loadIssueDetails.assignee = currentUser.userId;
                // The id returned by updateIssue is boxed and discarded, so a failed update does
                // not stop the loop or change what is posted.
                Long.valueOf(issueHelper.updateIssue(loadIssueDetails, previousFixedBy, true, false));
            }
            // TRUE is posted before the transaction is marked successful. If any load or update
            // throws, nothing is posted and endTransaction rolls every change back.
            issueRepository.resultLive.postValue(Boolean.TRUE);
            issueRepository.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            issueRepository.database.endTransaction();
        }
    }
}
