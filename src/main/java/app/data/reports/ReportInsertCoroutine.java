/*
 * Writes one report through the report manager's update call, together with its attachment list
 * and paths. It then saves attachment files into the project's folder, all inside one transaction
 * on the helper's database. A commit is followed by an ADD action record. The finally block posts
 * id != -1 to helper.progressLive on success and failure alike, before any exception propagates.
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
public final class ReportInsertCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	
	//	Fields
	public final Report report;
	public final ArrayList attachments;
	public final ArrayList paths;
	public final ArrayList fileNames;
	public final ArrayList tags;
	public final IssueBatchRepository helper;
	
	
	public ReportInsertCoroutine(IssueBatchRepository helper, Report report, ArrayList attachments, ArrayList paths, ArrayList fileNames, ArrayList tags, Continuation continuation) {
		super(2, continuation);
		this.helper = helper;
		this.report = report;
		this.attachments = attachments;
		this.paths = paths;
		this.fileNames = fileNames;
		this.tags = tags;
	}
	
	
	@Override
	public Continuation create(Object value, Continuation continuation) {
		return(new ReportInsertCoroutine(helper, report, attachments, paths, fileNames, tags, continuation));
	}
	
	
	@Override
	public Object invoke(Object p1, Object p2) {
		return(((ReportInsertCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE));
	}
	
	
	@Override
	public Object invokeSuspend(Object input) {
		Object value = CoroutineSingletons.COROUTINE_SUSPENDED;
		RuntimeHelpers.throwOnFailure(input);
		
		// -1 means no result. It remains if updateReport throws, and also if updateReport itself
		// returns -1; in both cases observers get false.
		int id = -1;
		SQLiteDatabase db = helper.database;
		
		try {
			db.beginTransaction();
			id = MediaTypes.dataTypes.updateReport(this.report, this.attachments, this.paths);
			
			String projectId = this.report.projectPkId;
			// The folder is looked up from the report's projectPkId, so the files land under the
			// project that owns the report.
			String folder = ConstantsHolder.helper.getFolderName(projectId);
			
			MediaRepository.instance.saveAttachments(this.fileNames, this.tags, this.report.pkId, "report", folder);
			
			db.setTransactionSuccessful();
			RuntimeHelpers.recordAction(EntityType.REPORT, ItemAction.ADD);
			
		} finally {
			// Ending the transaction first means the flag is posted only after the commit or
			// rollback has taken effect.
			helper.database.endTransaction();
			helper.progressLive.postValue(id != -1);	//	Boxed boolean
		}
		
		return(Unit.INSTANCE);
	}

}
