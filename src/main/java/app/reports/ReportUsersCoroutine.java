/*
 * Runs the report sharing as a coroutine body: create builds a fresh instance with the captured
 * repository, report ids and users, and invoke starts it. invokeSuspend does all the work in one
 * pass on the repository's database. For each report it reads the current user once, filters the
 * users against the report, and queues their events.
 */
package app.reports;

import android.database.sqlite.SQLiteDatabase;

import com.dalnolia.android.data.Report;
import com.dalnolia.android.data.UserData;

import java.util.ArrayList;

import app.database.RoleHolder;
import app.issue2.IssueBatchRepository;
import app.report.MediaTypes;
import app.report.ReportManager;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Shares reports with users: for each report, the users who are not already on it (nor its
 * project's users or owner) get an invitation event (type 5). All reports are handled in one
 * transaction; progressLive then receives true.
 */
public final class ReportUsersCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final IssueBatchRepository repository;
    public final ArrayList reportIds;
    public final ArrayList users;

    public ReportUsersCoroutine(IssueBatchRepository repository, ArrayList reportIds, ArrayList users, Continuation continuation) {
        // Arity 2 matches Function2, and the continuation receives the result when the body
        // finishes.
        super(2, continuation);
        this.repository = repository;
        this.reportIds = reportIds;
        this.users = users;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReportUsersCoroutine(repository, reportIds, users, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReportUsersCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure handed in as the resume value is rethrown before any database work starts.
        ResultKt.throwOnFailure(obj);
        SQLiteDatabase database = repository.database;
        UserData signedUser = RoleHolder.dao.getCurrentUser();
        try {
            database.beginTransaction();
            for (Object id : reportIds) {
                String reportId = (String) id;
                Report report = MediaTypes.dataTypes.getReport(reportId);
                // Unknown report ids are skipped, so the remaining reports are still shared.
                if (report == null) {
                    continue;
                }
                ArrayList<UserData> newUsers = IssueBatchRepository.filterUnassignedUsers(repository, report.location, reportId, users);
                ReportManager.queueUserEvents(newUsers, report, signedUser);
            }
            // This is reached only if no exception occurred. Otherwise endTransaction rolls back
            // everything written on this database inside the loop, for every report.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // This runs only after a commit, because an exception skips it. postValue allows the
        // signal to come from a background thread.
        repository.progressLive.postValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
