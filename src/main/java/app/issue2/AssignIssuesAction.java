package app.issue2;

import android.database.sqlite.SQLiteDatabase;

import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.UserData;

import app.functions.p_2;

import java.util.ArrayList;
import java.util.Iterator;

import p8.v_2;

import app.database.RoleHolder;

import app.issue.IssueHelper;

/**
 * For every id, writes the chosen user into fixedBy and the current user into assignee. The whole
 * batch runs in one transaction.
 */
public final class AssignIssuesAction extends c8.g_2 implements p_2 {
    public final UserData assignee;
    public final ArrayList issueIds;
    public final IssueRepository repository;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AssignIssuesAction action = (AssignIssuesAction) create((v_2) obj, (a8.d_2) obj2);
        x7.j_2 unit = x7.j_2.a;
        action.invokeSuspend(unit);
        return unit;
    }

    public AssignIssuesAction(IssueRepository issueRepository, ArrayList arrayList, UserData userData, a8.d_2 continuation) {
        super(2, continuation);
        this.repository = issueRepository;
        this.issueIds = arrayList;
        this.assignee = userData;
    }

    @Override
    public final a8.d_2 create(Object obj, a8.d_2 continuation) {
        return new AssignIssuesAction(this.repository, this.issueIds, this.assignee, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b8.a_2 coroutineSingletons = b8.a_2.COROUTINE_SUSPENDED;
        e7.b_2.N(obj);
        IssueRepository issueRepository = this.repository;
        SQLiteDatabase sQLiteDatabase = issueRepository.database;
        try {
            sQLiteDatabase.beginTransaction();
            // The current user is looked up once, before the loop.
            UserData currentUser = RoleHolder.dao.getCurrentUser();
            Iterator it = this.issueIds.iterator();
            while (it.hasNext()) {
                IssueHelper issueHelper = d4.b_2.b;
                Issue loadIssueDetails = IssueHelper.loadIssueDetails((String) it.next());
                UserData userData = this.assignee;
                // The old fixedBy must be read before it is overwritten, because updateIssue
                // receives it alongside the new value.
                String previousFixedBy = loadIssueDetails.fixedBy;
                loadIssueDetails.fixedBy = userData.userId;
                loadIssueDetails.assignee = currentUser.userId;
                Long.valueOf(issueHelper.updateIssue(loadIssueDetails, previousFixedBy, true, false));
            }
            // TRUE is handed to resultLive before the commit. An exception earlier in the loop
            // rolls back every issue and skips this call. An empty id list still reaches this
            // call.
            issueRepository.resultLive.j(Boolean.TRUE);
            issueRepository.database.setTransactionSuccessful();
            return x7.j_2.a;
        } finally {
            issueRepository.database.endTransaction();
        }
    }
}
