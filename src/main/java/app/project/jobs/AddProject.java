/*
 * Inserts a new project as a coroutine body, inside one SQLite transaction on the repository's
 * database. The project and its co-admins go to IssueUtils.insertProject. When that result is not
 * -1, the pending media ids and statuses from the data source are saved against the project's pkId
 * and key. A success flag is then posted to the progress LiveData and an add action is recorded.
 * invoke builds a fresh job through create for the given continuation and runs invokeSuspend,
 * which never suspends and returns Unit.
 */
package app.project.jobs;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.MutableLiveData;

import app.issue2.IssueBatchRepository;
import app.model.enums.EntityType;
import app.model.enums.ItemAction;
import app.report.MediaRepository;
import app.issue.IssueUtils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.dalnolia.android.data.Project;
import app.listing.RuntimeHelpers;
import kotlin.jvm.functions.Function2;
import issues.navigation.IssueDataSource;
import kotlin.Unit;

import java.util.ArrayList;

public final class AddProject extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList coAdmins;
    public final IssueBatchRepository dbHelper;
    public final IssueDataSource communicator;
    public final String projectKey;
    public final Project project;

    public AddProject(IssueBatchRepository issueBatchRepository, Project project, ArrayList arrayList, IssueDataSource issueDataSource, String str, Continuation continuation) {
        super(2, continuation);
        this.dbHelper = issueBatchRepository;
        this.project = project;
        this.coAdmins = arrayList;
        this.communicator = issueDataSource;
        this.projectKey = str;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AddProject) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        IssueDataSource issueDataSource = communicator;
        Project project = this.project;
        boolean z = false;
        IssueBatchRepository issueBatchRepository = dbHelper;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(object);
        SQLiteDatabase db = issueBatchRepository.database;
        SQLiteDatabase db1 = issueBatchRepository.database;
        try {
            db.beginTransaction();
            long insertProject = IssueUtils.insertProject(project, coAdmins);
            // A result of -1 is treated as a failed insert, so media is only attached to a project
            // that was written.
            if (insertProject != -1) {
                ArrayList mediaIdList = issueDataSource.getPendingIds();
                ArrayList mediaStatus = issueDataSource.getIssueIds();
                MediaRepository.Companion.saveMedia(mediaIdList, mediaStatus, project.pkId, "project", projectKey);
            }
            MutableLiveData progressLive = issueBatchRepository.progressLive;
            // The posted flag is true only for a result other than -1, so observers see false on a
            // failed insert. The transaction is still marked successful in that case.
            if (insertProject != -1) {
                z = true;
            }
            progressLive.postValue(z);
            // The transaction is marked successful before the action is recorded. If recordAction
            // throws, the endTransaction in the catch still commits the insert before the error is
            // rethrown.
            db1.setTransactionSuccessful();
            RuntimeHelpers.recordAction(EntityType.PROJECT, ItemAction.ADD);
        } catch (Throwable th) {
            // Reached before setTransactionSuccessful, ending the transaction rolls back every
            // write made since beginTransaction. The error then goes back to the caller.
            issueBatchRepository.database.endTransaction();
            throw th;
        }
        db1.endTransaction();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AddProject(dbHelper, project, coAdmins, communicator, projectKey, continuation);
    }
}
