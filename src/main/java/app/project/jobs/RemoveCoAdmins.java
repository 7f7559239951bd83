/*
 * Removes a picked set of users as co-admins from several projects inside one SQLite transaction.
 * For each project name it reads the current co-admin ids and the project, and adds the project's
 * region to those ids. It then drops every picked user whose userId matches one of them and passes
 * what is left to IssueUtils.removeCoAdmins. After all projects it posts true to the repository's
 * progress LiveData and commits. No action is recorded, and an empty name list still opens and
 * commits a transaction.
 */
package app.project.jobs;

import android.database.sqlite.SQLiteDatabase;

import app.database.ConstantsHolder;
import app.issue2.IssueBatchRepository;
import app.issue.IssueUtils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.dalnolia.android.data.Project;
import com.dalnolia.android.data.UserData;
import app.listing.RuntimeHelpers;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;

public final class RemoveCoAdmins extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList coAdmins;
    public final IssueBatchRepository dbHelper;
    public final ArrayList projectNames;

    public RemoveCoAdmins(IssueBatchRepository issueBatchRepository, ArrayList arrayList, ArrayList arrayList2, Continuation continuation) {
        super(2, continuation);
        this.dbHelper = issueBatchRepository;
        this.projectNames = arrayList;
        this.coAdmins = arrayList2;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RemoveCoAdmins) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        IssueBatchRepository issueBatchRepository = dbHelper;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(object);
        SQLiteDatabase db = issueBatchRepository.database;
        SQLiteDatabase db1 = issueBatchRepository.database;
        try {
            db.beginTransaction();
            // Each project prunes its own copy of the picked users, so a user dropped for one
            // project is still invited to the next, and the caller's list stays as it was.
            Iterator it = projectNames.iterator();
            while (it.hasNext()) {
                String projectName = (String) it.next();
                ArrayList coAdmins = IssueUtils.getCoAdmins(projectName);
                Project project = ConstantsHolder.helper.getProject(projectName);
                // The region is appended to the fetched list, so a picked user whose userId equals
                // the region is also kept out.
                coAdmins.add((Object) project.region);
                ArrayList users = new ArrayList(this.coAdmins);
                // Worked case: picked ids are u1, u2 and u3, the fetched co-admins are [u2] and
                // the region is u3. The inner loop strips u2 and then u3, so only u1 reaches
                // removeCoAdmins.
                for (String stringExtra : (ArrayList<String>) coAdmins) {
                    Iterator it2 = users.iterator();
                    while (it2.hasNext()) {
                        if (kotlin.jvm.internal.Intrinsics.areEqual(((UserData) it2.next()).userId, stringExtra)) {
                            it2.remove();
                        }
                    }
                }
                IssueUtils.removeCoAdmins(project, users);
            }
            // true is posted inside the transaction before it is marked successful, and it does
            // not depend on any removeCoAdmins result.
            issueBatchRepository.progressLive.postValue(true);
            db1.setTransactionSuccessful();
        } catch (Throwable th) {
            issueBatchRepository.database.endTransaction();
            throw th;
        }
        db1.endTransaction();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RemoveCoAdmins(dbHelper, projectNames, coAdmins, continuation);
    }
}
