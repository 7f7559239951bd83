/*
 * For each listed report id, loads the report and queues user events for the given user list. The
 * list is first filtered through filterUnassignedUsers against that report's project and id, and
 * the current user is passed along with it. All of this runs in one transaction on the helper's
 * database, and true is posted to helper.progressLive once the loop completes.
 */
package app.data.reports;

import android.database.sqlite.SQLiteDatabase;

import app.issue2.IssueBatchRepository;
import app.listing.RuntimeHelpers;
import app.report.MediaTypes;
import app.report.ReportManager;
import app.database.RoleHolder;

import com.dalnolia.android.data.Report;
import com.dalnolia.android.data.UserData;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

//	Coroutine
public final class ReportUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	
	//	Fields
	public final ArrayList reportIds;
	public final ArrayList labels;
	public final IssueBatchRepository helper;
	
	
	public ReportUpdateCoroutine(IssueBatchRepository helper, ArrayList reportIds, ArrayList labels, Continuation continuation) {
		super(2, continuation);
		this.helper = helper;
		this.reportIds = reportIds;
		this.labels = labels;
	}
	
	
	@Override
	public Continuation create(Object value, Continuation continuation) {
		return(new ReportUpdateCoroutine(helper, reportIds, labels, continuation));
	}
	
	
	@Override
	public Object invoke(Object p1, Object p2) {
		return(((ReportUpdateCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE));
	}
	
	
	@Override
	public Object invokeSuspend(Object input) {
		Object value = CoroutineSingletons.COROUTINE_SUSPENDED;
		RuntimeHelpers.throwOnFailure(input);
		
		SQLiteDatabase db = helper.database;
		
		try {
			db.beginTransaction();
			// Fetched once, so every report in the batch is handled with the same current user.
			UserData myDetails = RoleHolder.dao.getCurrentUser();

			for (Object elem : reportIds) {
				String reportId = (String) elem;
				Report report = MediaTypes.dataTypes.getReport(reportId);
				// Ids with no matching report are skipped and don't stop the batch.
				if (null != report) {
					// The same list is filtered afresh for every report, so what gets queued can
					// differ from one report to the next.
					ArrayList newUsers = labels;

					String projectId = report.projectPkId;
					RuntimeHelpers.checkNotNullExpressionValue(projectId, "report.projectPkId");
					RuntimeHelpers.checkNotNullExpressionValue(reportId, "reportId");

					ReportManager.queueUserEvents(IssueBatchRepository.filterUnassignedUsers(helper, projectId, reportId, newUsers), report, myDetails);
				}
			}
			
			// Reached only when no report threw. An exception skips the post, rolls back and
			// propagates.
			helper.progressLive.postValue(true);	//	Boxed boolean
			db.setTransactionSuccessful();
			
		} finally {
			helper.database.endTransaction();
		}
		
		return(Unit.INSTANCE);
	}

}
