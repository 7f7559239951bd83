/*
 * Adds one report. Inside a single transaction on the helper's database, it inserts the report
 * with its attachment records and then saves the attachment files into the folder of the report's
 * project. Observers hear the outcome through helper.progressLive, which is true only when the
 * transaction was marked successful. The lambda never suspends: invoke builds a fresh copy bound
 * to the given continuation and runs the whole body at once.
 */
package app.data.reports;

import android.database.sqlite.SQLiteDatabase;

import app.database.ConstantsHolder;
import app.issue2.IssueBatchRepository;
import app.listing.RuntimeHelpers;
import app.model.enums.EntityType;
import app.model.enums.ItemAction;
import app.report.MediaRepository;
import app.report.MediaTypes;

import com.dalnolia.android.data.Report;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

//	Coroutine
public final class ReportAddCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	
	//	Fields
	public final Report report;
	public final ArrayList attachments;
	public final ArrayList paths;
	public final ArrayList fileNames;
	public final IssueBatchRepository helper;
	
	
	public ReportAddCoroutine(IssueBatchRepository helper, Report report, ArrayList attachments, ArrayList paths, ArrayList fileNames, Continuation continuation) {
		super(2, continuation);
		this.helper = helper;
		this.report = report;
		this.attachments = attachments;
		this.paths = paths;
		this.fileNames = fileNames;
	}
	
	
	@Override
	public Continuation create(Object value, Continuation continuation) {
		// Each call yields a new instance carrying the same captured report and lists, so one
		// lambda can be started more than once.
		return(new ReportAddCoroutine(helper, report, attachments, paths, fileNames, continuation));
	}
	
	
	@Override
	public Object invoke(Object p1, Object p2) {
		return(((ReportAddCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE));
	}
	
	
	@Override
	public Object invokeSuspend(Object input) {
		Object value = CoroutineSingletons.COROUTINE_SUSPENDED;
		RuntimeHelpers.throwOnFailure(input);
		
		// -1 means the report was never committed, so observers get false.
		long id = -1L;
		SQLiteDatabase db = helper.database;
		
		try {
			db.beginTransaction();
			// id takes newId only after setTransactionSuccessful. If saving the files throws, id
			// stays -1, endTransaction rolls the insert back and observers get false.
			long newId = MediaTypes.dataTypes.insertReport(this.report, this.attachments);
				
			String projectId = this.report.projectPkId;
			String folder = ConstantsHolder.helper.getFolderName(projectId);
						
			MediaRepository.instance.saveAttachments(this.paths, this.fileNames, this.report.pkId, "report", folder);
			
			db.setTransactionSuccessful();
			id = newId;
			RuntimeHelpers.recordAction(EntityType.REPORT, ItemAction.ADD);
						
		} finally {
			// Runs on both paths: it commits or rolls back, then posts the flag. An exception
			// still propagates after the flag is posted.
			helper.database.endTransaction();
			helper.progressLive.postValue(id != -1L);	//	Boxed boolean
		}
		
		return(Unit.INSTANCE);
	}

}
