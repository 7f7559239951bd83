/*
 * Copies a list of reports into a target project in one non-exclusive transaction. When the
 * target's project type is 2, it also runs the project updater inside that same transaction. After
 * commit it records a COPY action and posts the list size to countLiveData. An empty list does
 * nothing and posts nothing. An exception rolls everything back, skips the post and propagates to
 * the caller.
 */
package app.data.reports;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.MutableLiveData;

import app.database.ConstantsHolder;
import app.issue2.BatchRunner;
import app.listing.RuntimeHelpers;
import app.model.enums.EntityType;
import app.model.enums.ItemAction;
import app.report.MediaTypes;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

//	Coroutine
public final class ReportCopyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	
	//	Fields
	public final ArrayList reportIds;
	public final String targetProjectId;
	public final BatchRunner helper;
	public final MutableLiveData countLiveData;
	
	
	public ReportCopyCoroutine(ArrayList reportIds, BatchRunner helper, String targetProjectId, MutableLiveData liveData, Continuation continuation) {
		super(2, continuation);
		this.reportIds = reportIds;
		this.helper = helper;
		this.targetProjectId = targetProjectId;
		countLiveData = liveData;
	}
	
	
	@Override
	public Continuation create(Object value, Continuation continuation) {
		return(new ReportCopyCoroutine(reportIds, helper, targetProjectId, countLiveData, continuation));
	}
	
	
	@Override
	public Object invoke(Object p1, Object p2) {
		return(((ReportCopyCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE));
	}
	
	
	@Override
	public Object invokeSuspend(Object input) {
		Object value = CoroutineSingletons.COROUTINE_SUSPENDED;
		RuntimeHelpers.throwOnFailure(input);
		
		// Because of this size guard, an empty list opens no transaction and observers hear
		// nothing.
		if (reportIds.size() > 0) {
			SQLiteDatabase db = helper.database;
			
			try {
				// The non-exclusive form begins the transaction in IMMEDIATE rather than EXCLUSIVE
				// mode.
				db.beginTransactionNonExclusive();
				MediaTypes.dataTypes.copyReports(reportIds, targetProjectId, true);
				
				// The updater call sits inside the transaction, so if it fails the copy is undone
				// as well.
				if (ConstantsHolder.helper.getProjectType(targetProjectId) == 2) {
					RuntimeHelpers.projectUpdater.update(targetProjectId);
				}
				
				db.setTransactionSuccessful();
				RuntimeHelpers.recordAction(EntityType.REPORT, ItemAction.COPY);
				
			} finally {
				helper.database.endTransaction();
			}
			// Reached only when the copy committed. The count is the requested list size, not a
			// count of reports actually copied.
			int size = reportIds.size();
			
			//	Notify observers
			countLiveData.postValue(new Integer(size));
		}
		
		return(Unit.INSTANCE);
	}

}
