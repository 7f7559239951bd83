/*
 * Removes the current user from one report. Within a non-exclusive transaction, it marks that user
 * as a deleted sender for the report and then unassigns the user from it. On success it posts TRUE
 * to resultLiveData once the commit is marked. Any exception is caught, printed and reported as
 * FALSE, so callers never see it thrown, and endTransaction then rolls the work back.
 */
package app.data.reports;

import androidx.lifecycle.MutableLiveData;

import app.database.RoleHolder;
import app.database.SharedHolder3;
import app.issue2.BatchRunner;
import app.listing.RuntimeHelpers;
import app.model.enums.EntityType;
import app.model.enums.ItemAction;
import app.report.MediaTypes;
import app.report.ReportManager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

//	Coroutine
public final class ReportLeaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	
	//	Fields
	public final String reportId;
	public final MutableLiveData resultLiveData;
	public final BatchRunner helper;
	
	public ReportLeaveCoroutine(BatchRunner helper, String reportId, MutableLiveData resultLiveData, Continuation completion) {
		super(2, completion);
		this.helper = helper;
		this.reportId = reportId;
		this.resultLiveData = resultLiveData;
	}
	
	
	@Override 
	public Continuation create(Object value, Continuation continuation) {
		return (Continuation) (new ReportLeaveCoroutine(helper, reportId, resultLiveData, continuation));
	}
	
	
	@Override
	public Object invoke(Object p1, Object p2) {
		// The first argument is cast to CoroutineScope before create, so any other type fails here
		// with ClassCastException.
		return (((ReportLeaveCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE));
	}
	
	
	@Override
	public Object invokeSuspend(Object value) {
		CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		
		RuntimeHelpers.throwOnFailure(value);
		
		try {
			helper.database.beginTransactionNonExclusive();
		
			// A null current user throws here, and the catch below reports it as FALSE.
			String userId = RoleHolder.dao.getCurrentUser().userId;
			String id = userId;
		
			SharedHolder3.helper.markSenderDeleted(0, reportId, id);
		
			ReportManager reports = MediaTypes.dataTypes;
			// This local holds the same value as the field of the same name, so both calls act on
			// the same report.
			String reportId = this.reportId;
			reports.unassignReportUser(reportId, id);
			
			helper.database.setTransactionSuccessful();
			RuntimeHelpers.recordAction(EntityType.REPORT, ItemAction.LEAVE);
			resultLiveData.postValue(Boolean.TRUE);
			
		} catch (Exception e0) {
			e0.printStackTrace();
			
			resultLiveData.postValue(Boolean.FALSE);
		
		} finally {
			helper.database.endTransaction();
		}
		
		return Unit.INSTANCE;
	}
	
}
