/*
 * Launches batch jobs for issues, reports and projects on an IO-dispatcher coroutine scope, all
 * working against one SQLite database. Two entry points pick their job from the mode fixed at
 * construction. The jobs receive this repository, so they share its database, scope and live data.
 * progressLive and resultLive point to one MutableLiveData object. A static helper filters a user
 * list against owner, listed users and active report admins.
 */
package app.issue2;

import app.project.jobs.UpdateProject;
import issues.navigation.IssueDataSource;
import com.dalnolia.android.data.Project;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.MutableLiveData;

import com.dalnolia.android.data.Report;
import com.dalnolia.android.data.UserData;

import java.util.ArrayList;
import java.util.Iterator;


import app.database.ConstantsHolder;
import app.database.ProjectReportIssueUserSchema;

import app.database.DatabaseAccess;

import app.issue.IssueUtils;

import app.data.reports.ReportAddCoroutine;
import app.data.reports.ReportInsertCoroutine;
import app.reports.ReportUsersCoroutine;

import app.project.jobs.RemoveCoAdmins;

public final class IssueBatchRepository {
    // Selects which batch operation this repository runs.
    public final int mode;
    public final SQLiteDatabase database;
    public final MutableLiveData progressLive;
    public final MutableLiveData resultLive;
    public final CoroutineScope scope;

    /**
     * Mode 4 launches RemoveCoAdmins with project ids and co-admins; any other mode launches
     * ReportUsersCoroutine with report ids and users. A null list throws before launch. The method
     * returns at once, and results arrive later through the live data.
     */
    public final void applyBatchProjectOp(ArrayList arrayList, ArrayList arrayList2) {
        int mode = this.mode;
        CoroutineScope scope = this.scope;
        switch (mode) {
            case 4:
                Intrinsics.checkNotNullParameter(arrayList, "projectIdList");
                Intrinsics.checkNotNullParameter(arrayList2, "coAdmins");
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RemoveCoAdmins(this, arrayList, arrayList2, null));
                return;
            default:
                Intrinsics.checkNotNullParameter(arrayList, "reportIdList");
                Intrinsics.checkNotNullParameter(arrayList2, "userList");
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReportUsersCoroutine(this, arrayList, arrayList2, null));
                return;
        }
    }

    /**
     * Mode 0 copies the issues into report str, mode 1 sets priority str, and any other mode sets
     * status str. For example, a repository built with mode 2 always runs the status job from this
     * method.
     */
    public final void applyBatchUpdate(String str, ArrayList arrayList) {
        int mode = this.mode;
        CoroutineScope scope = this.scope;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(arrayList, "selectedIssueIdList");
                Intrinsics.checkNotNullParameter(str, "selectedReportID");
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DuplicateIssuesAction(arrayList, this, str, null));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(arrayList, "selectedIssueIdList");
                Intrinsics.checkNotNullParameter(str, "priority");
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdatePriorityAction(arrayList, this, str, null));
                return;
            default:
                Intrinsics.checkNotNullParameter(arrayList, "selectedIssueIdList");
                Intrinsics.checkNotNullParameter(str, "status");
                // A fresh IntRef is created for each call and handed to the status job, so no
                // count carries over between calls.
                kotlin.jvm.internal.Ref.IntRef ref = new kotlin.jvm.internal.Ref.IntRef();
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateStatusAction(arrayList, this, str, ref, null));
                return;
        }
    }

    /**
     * Unlike the two methods above, this one ignores mode and always launches ReportAddCoroutine.
     */
    public final void shareReport(Report report, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3) {
        Intrinsics.checkNotNullParameter(arrayList, "reportUsers");
        Intrinsics.checkNotNullParameter(arrayList2, "mediaIDList");
        Intrinsics.checkNotNullParameter(arrayList3, "mediaStatusIsDirty");
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReportAddCoroutine(this, report, arrayList, arrayList2, arrayList3, null));
    }

    /**
     * This method also ignores mode. It null-checks all four lists before launching
     * ReportInsertCoroutine.
     */
    public final void updateCoAdmins(Report report, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, ArrayList arrayList4) {
        Intrinsics.checkNotNullParameter(arrayList, "addedCoAdminso");
        Intrinsics.checkNotNullParameter(arrayList2, "removedCoAdmins");
        Intrinsics.checkNotNullParameter(arrayList3, "mediaIDList");
        Intrinsics.checkNotNullParameter(arrayList4, "mediaStatusIsDirty");
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReportInsertCoroutine(this, report, arrayList, arrayList2, arrayList3, arrayList4, null));
    }

    /** Updates the report with its added and removed users and its media list, as updateCoAdmins. */
    public final void updateReport(Report report, ArrayList addedUsers, ArrayList removedUsers, ArrayList mediaIDList, ArrayList mediaStatusIsDirty) {
        updateCoAdmins(report, addedUsers, removedUsers, mediaIDList, mediaStatusIsDirty);
    }

    /**
     * Updates the project with its added and removed co-admins; the project's media list is read
     * from the info screen (communicator) once the update has worked.
     */
    public final void updateCoAdmins(Project project, ArrayList addedCoAdmins, ArrayList removedCoAdmins, IssueDataSource communicator, String userId) {
        // Only project is null-checked. The co-admin lists, communicator and userId are passed to
        // UpdateProject as given.
        Intrinsics.checkNotNullParameter(project, "project");
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateProject(this, project, addedCoAdmins, removedCoAdmins, communicator, userId, null));
    }

    public IssueBatchRepository(SQLiteDatabase database, int mode) {
        this.mode = mode;
        Intrinsics.checkNotNullParameter(database, "database");
        this.database = database;
        // Each instance owns its own scope on the IO dispatcher, so every launched job runs off
        // the calling thread.
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
        MutableLiveData liveData = new MutableLiveData();
        this.progressLive = liveData;
        // Both fields hold the same MutableLiveData object, so a post made through either one
        // reaches observers of both.
        this.resultLive = liveData;
    }

    /**
     * Returns, in their original order, the users whose userId is not excluded. The exclusions are
     * the ids parsed from str, the owner id from str, and the active admins (role 4, group
     * 'report') of report str2. Example: exclusions [u1, u2] and users [u1, u3] give [u3].
     */
    public static final ArrayList filterUnassignedUsers(IssueBatchRepository issueBatchRepository, String str, String str2, ArrayList arrayList) {
        // getClass here only makes the call throw if the repository argument is null.
        issueBatchRepository.getClass();
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        arrayList3.addAll(IssueUtils.getUserIds(str));
        arrayList3.add(ConstantsHolder.helper.getOwnerId(str));
        arrayList2.addAll(arrayList3);
        ArrayList arrayList4 = new ArrayList();
        DatabaseAccess instance = ProjectReportIssueUserSchema.getInstance();
        instance.getClass();
        ArrayList reportAdminIds = new ArrayList();
        // The report id is passed as a bind argument, and distinct keeps each admin id once.
        Cursor c0 = instance.rawQuery("select distinct user_pk_id FROM rel_project_report_issue_user WHERE role_pk_id = 4 AND `group` = 'report' AND status = 'active' AND report_pk_id = ?", new String[]{str2});
        if (c0 != null) {
            // The do-while reads the first row only after getCount confirms that rows exist, so an
            // empty result adds nothing.
            c0.moveToFirst();
            if (c0.getCount() > 0) {
                do {
                    reportAdminIds.add(c0.getString(c0.getColumnIndex("user_pk_id")));
                } while (c0.moveToNext());
            }
            c0.close();
        }
        arrayList4.addAll(reportAdminIds);
        arrayList2.addAll(arrayList4);
        // The capacity is only a sizing hint taken from the exclusion list; the result may end up
        // larger or smaller.
        ArrayList arrayList5 = new ArrayList(arrayList2.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            UserData userData = (UserData) it.next();
            Iterator it2 = arrayList2.iterator();
            boolean z = false;
            while (it2.hasNext()) {
                // areEqual treats two nulls as equal, so a user with a null id is dropped if any
                // exclusion entry is null.
                if (Intrinsics.areEqual(userData.userId, (String) it2.next())) {
                    z = true;
                    break;
                }
            }
            if (!z) {
                arrayList5.add(userData);
            }
        }
        return arrayList5;
    }
}
