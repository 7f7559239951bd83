/*
 * Moves a list of reports to a project and stores what the move returns in helper.pendingIds. The
 * move commits in its own transaction before anything else runs. For project type 2, the project
 * updater then runs in a second transaction, so a failure there leaves the move in place. Only
 * when both steps finish does it start sync and record a MOVE action.
 */
package app.data.reports;

import android.database.sqlite.SQLiteDatabase;

import app.database.ConstantsHolder;
import app.issue2.IssueBatchViewModel;
import app.listing.RuntimeHelpers;
import app.model.enums.EntityType;
import app.model.enums.ItemAction;
import app.report.MediaTypes;

import com.dalnolia.android.synchronizer.SyncManager;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

//	Coroutine
public final class ReportMoveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	
	//	Fields
	public final String projectId;
	public final ArrayList reportIds;
	public final IssueBatchViewModel helper;
	
	
	public ReportMoveCoroutine(IssueBatchViewModel helper, ArrayList reportIds, String projectId, Continuation continuation) {
		super(2, continuation);
		this.helper = helper;
		this.reportIds = reportIds;
		this.projectId = projectId;
	}
	
	
	@Override
	public Continuation create(Object value, Continuation continuation) {
		return(new ReportMoveCoroutine(helper, reportIds, projectId, continuation));
	}
	
	
	@Override
	public Object invoke(Object p1, Object p2) {
		return(((ReportMoveCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE));
	}
	
	
	@Override
	public Object invokeSuspend(Object input) {
		CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		RuntimeHelpers.throwOnFailure(input);
		
		SQLiteDatabase db = helper.database;
		
		try {
			db.beginTransaction();
			// pendingIds is written only if moveReportsToProject returns, so a failed move leaves
			// the previous value in place.
			helper.pendingIds = MediaTypes.dataTypes.moveReportsToProject(projectId, reportIds);
			db.setTransactionSuccessful();
			
		} finally {
			db.endTransaction();
		}
		
		if (ConstantsHolder.helper.getProjectType(projectId) == 2) {
			SQLiteDatabase db2 = helper.database;
			
			try {
				db2.beginTransaction();
				RuntimeHelpers.projectUpdater.update(projectId);
				db2.setTransactionSuccessful();
				
			} finally {
				db2.endTransaction();
			}
		}
		
		// An exception from either transaction propagates before this point, so sync is not
		// started after a failed move or update.
		SyncManager.Companion.getInstance().start();
		RuntimeHelpers.recordAction(EntityType.REPORT, ItemAction.MOVE);
		return(Unit.INSTANCE);
	}

}
