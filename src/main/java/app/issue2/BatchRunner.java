package app.issue2;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.b0_2;

import java.util.ArrayList;

import app.data.reports.ReportDeleteCoroutine;
import app.project.jobs.CopyProjects;
import app.project.jobs.DeleteProjects;
import kotlinx.coroutines.internal.c_2;
import p8.f_2;

public final class BatchRunner {
    public final int mode;
    public final SQLiteDatabase database;
    public final c_2 scope;

    public BatchRunner(SQLiteDatabase database, int mode) {
        this.mode = mode;
        e7.b_2.m(database, "database");
        this.database = database;
        // Each runner builds its own scope once here, and every job that dispatch starts shares
        // it.
        this.scope = d4.b_2.a(f_2.b);
    }

    // The mode picks which batch job is launched for the selected ids
    public final b0_2 dispatch(ArrayList ids) {
        int mode = this.mode;
        c_2 scope = this.scope;
        switch (mode) {
            case 0: {
                e7.b_2.m(ids, "selectedIssueIdList");
                b0_2 liveData = new b0_2();
                // Each call makes a new b0_2 and hands it to the job, so callers must observe the
                // returned instance rather than one from an earlier call.
                d4.b_2.Y(scope, null, new DeleteIssuesAction(ids, this, liveData, null), 3);
                return liveData;
            }
            case 1: {
                e7.b_2.m(ids, "selectedProjectIdList");
                b0_2 liveData = new b0_2();
                d4.b_2.Y(scope, null, new CopyProjects(ids, this, liveData, null), 3);
                return liveData;
            }
            case 2: {
                e7.b_2.m(ids, "selectedProjectIdList");
                b0_2 liveData = new b0_2();
                d4.b_2.Y(scope, null, new DeleteProjects(ids, this, liveData, null), 3);
                return liveData;
            }
            // Any mode other than 0, 1 or 2 falls through to report deletion.
            default: {
                e7.b_2.m(ids, "selectedReportIdList");
                b0_2 liveData = new b0_2();
                d4.b_2.Y(scope, null, new ReportDeleteCoroutine(ids, this, liveData, null), 3);
                return liveData;
            }
        }
    }
}
