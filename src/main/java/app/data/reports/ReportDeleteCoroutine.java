/*
 * Deletes each listed report one by one inside a single non-exclusive transaction, records a
 * DELETE action, then posts the list size to countLiveData. An empty list skips all work and all
 * posting. Any failed delete rolls back every delete in the batch, and the exception propagates
 * once the transaction has ended.
 */
package app.data.reports;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.MutableLiveData;

import app.issue2.BatchRunner;
import app.listing.RuntimeHelpers;
import app.model.enums.EntityType;
import app.model.enums.ItemAction;
import app.report.MediaTypes;
import app.report.ReportManager;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

//	Coroutine
public final class ReportDeleteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	
	//	Fields
	public final ArrayList reportIds;
	public final BatchRunner helper;
	public final MutableLiveData countLiveData;
	
	
	public ReportDeleteCoroutine(ArrayList reportIds, BatchRunner helper, MutableLiveData liveData, Continuation continuation) {
		super(2, continuation);
		this.reportIds = reportIds;
		this.helper = helper;
		countLiveData = liveData;
	}
	
	
	@Override
	public Continuation create(Object value, Continuation continuation) {
		return(new ReportDeleteCoroutine(reportIds, helper, countLiveData, continuation));
	}
	
	
	@Override
	public Object invoke(Object p1, Object p2) {
		return(((ReportDeleteCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE));
	}
	
	
	@Override
	public Object invokeSuspend(Object input) {
		Object value = CoroutineSingletons.COROUTINE_SUSPENDED;
		RuntimeHelpers.throwOnFailure(input);
		
		if (reportIds.size() > 0) {
			SQLiteDatabase db = helper.database;
			// Set only after setTransactionSuccessful, so the finally block can tell a commit from
			// a rollback without catching the exception.
			boolean deleted = false;
			
			try {
				db.beginTransactionNonExclusive();
				ReportManager reports = MediaTypes.dataTypes;

				// Elements are cast to String one at a time. A non-String element throws at that
				// point and, like any failing delete, undoes the deletes already run in this
				// batch.
				for (Object elem : reportIds) {
					reports.deleteReport((String) elem);
				}
				
				db.setTransactionSuccessful();
				deleted = true;
				RuntimeHelpers.recordAction(EntityType.REPORT, ItemAction.DELETE);
				
			} finally {
				helper.database.endTransaction();
				// The count is passed on only when every delete in the batch succeeded.
				if (deleted) {
					int size = reportIds.size();
					
					//	Notify observers
					countLiveData.postValue(new Integer(size));
				}
			}
		}
		
		return(Unit.INSTANCE);
	}

}
