/*
 * Saves edits to an existing project as a coroutine body, in one SQLite transaction on the
 * repository's database. IssueUtils.updateProject receives the project, its co-admins and a media
 * list. When its result is not -1, the pending media ids and statuses from the data source are
 * saved against the project's pkId under the literal "project" and the project key. The success
 * flag goes to the progress LiveData, and an update action is recorded before the transaction is
 * marked successful.
 */
package app.project.jobs;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.MutableLiveData;

import app.issue2.IssueBatchRepository;
import app.model.enums.EntityType;
import app.model.enums.ItemAction;
import app.report.MediaRepository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.dalnolia.android.data.Project;
import app.listing.RuntimeHelpers;
import app.issue.IssueUtils;
import kotlin.jvm.functions.Function2;
import issues.navigation.IssueDataSource;
import kotlin.Unit;

import java.util.ArrayList;

public final class UpdateProject extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList coAdmins;
    public final IssueBatchRepository dbHelper;
    public final IssueDataSource communicator;
    public final String projectKey;
    public final ArrayList mediaList;
    public final Project project;

    public UpdateProject(IssueBatchRepository issueBatchRepository, Project project, ArrayList arrayList, ArrayList arrayList2, IssueDataSource issueDataSource, String str, Continuation continuation) {
        super(2, continuation);
        this.dbHelper = issueBatchRepository;
        this.project = project;
        this.coAdmins = arrayList;
        this.mediaList = arrayList2;
        this.communicator = issueDataSource;
        this.projectKey = str;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((UpdateProject) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        IssueDataSource issueDataSource = communicator;
        Project project = this.project;
        // Starts true and is cleared only on a -1 result, the mirror of the add job's
        // false-then-set flag.
        boolean z = true;
        IssueBatchRepository issueBatchRepository = dbHelper;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(object);
        SQLiteDatabase db = issueBatchRepository.database;
        SQLiteDatabase db1 = issueBatchRepository.database;
        try {
            db.beginTransaction();
            long updateProject = IssueUtils.updateProject(project, coAdmins, mediaList);
            // Media saving is skipped when the update reports -1, yet the transaction still
            // commits whatever updateProject wrote.
            if (updateProject != -1) {
                ArrayList mediaIdList = issueDataSource.getPendingIds();
                ArrayList mediaStatus = issueDataSource.getIssueIds();
                MediaRepository.Companion.saveMedia(mediaIdList, mediaStatus, project.pkId, "project", projectKey);
            }
            MutableLiveData progressLive = issueBatchRepository.progressLive;
            if (updateProject == -1) {
                z = false;
            }
            progressLive.postValue(z);
            // recordAction runs before setTransactionSuccessful, so a throw from it rolls back the
            // update and the saved media. The action is recorded even when the update returned -1.
            RuntimeHelpers.recordAction(EntityType.PROJECT, ItemAction.UPDATE);
            db1.setTransactionSuccessful();
        } catch (Throwable th) {
            // Ending an unmarked transaction discards its writes, after which the error is
            // rethrown.
            issueBatchRepository.database.endTransaction();
            throw th;
        }
        db1.endTransaction();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateProject(dbHelper, project, coAdmins, mediaList, communicator, projectKey, continuation);
    }
}
