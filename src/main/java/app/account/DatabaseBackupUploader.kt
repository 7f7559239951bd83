/*
 * Backs up nineteen local database tables by writing each one to a CSV file in a temporary folder
 * under the app's files directory, then uploading every file to a remote folder named after the
 * logged-in user and userFolder. The class is itself a suspend block over a CoroutineScope, so it
 * can be launched directly, and invoke hands off to upload. Upload works in a fixed order: pause
 * sync, create the folder, export each table, then upload each file. Progress and outcome go
 * through the shared CsvExporter: stages are posted to its progress, and a running success flag is
 * kept in its active field.
 */
package app.account

import android.database.Cursor
import app.data.FormDao
import app.data.FormSectionMigration
import app.data.FormSectionQuestionResponseMigration
import app.data.TemplateReportDao
import app.database.DatabaseHelper
import app.database.EventTable
import app.database.FfEventDao
import app.database.FormSectionQuestionTable
import app.database.ProjectReportIssueUserSchema
import app.database.RelUserProductSchema
import app.database.ReportTable
import app.database.RoleHolder
import app.database.UserTable
import app.util.AppUtils
import com.dalnolia.android.synchronizer.RackspaceUtils
import com.dalnolia.android.synchronizer.SyncManager
import java.io.File

/**
 * A suspend (CoroutineScope) -> Unit is interchangeable with a suspend CoroutineScope.() -> Unit
 * block, so an instance can be passed straight to a coroutine builder; the scope argument is
 * ignored. The viewModel is shared with whoever launches this: it supplies the context, database
 * export and API, and it receives progress and the active flag.
 */
class DatabaseBackupUploader(
    private val viewModel: CsvExporter,
    private val userFolder: String
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    // Form used by SyncStatusActivity: the last argument is the unused launch completion slot.
    constructor(
        viewModel: CsvExporter,
        userFolder: String,
        @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
    ) : this(viewModel, userFolder)

    /** Runs the backup when the block is launched. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = upload()

    /**
     * Posts BACKUP, then UPLOADLING, then SUCCESS, or stops at FAILED at one of three checkpoints:
     * folder creation, after all exports, and after all uploads. Each table follows the same
     * pattern: a cursor over its rows, an array of declared column types, and one exportTable call
     * folded into active.
     */
    suspend fun upload() {
        // Sync is suspended before any table is read, so all nineteen exports read the tables with
        // sync paused.
        SyncManager.getInstance().suspendSync()
        // Example: a filesDir of /data/x/files gives /data/x/files/DalnoLiaTemp. The upload step
        // later reads <table>.csv back from this folder, so exportTable must write each file under
        // exactly the table name passed to it.
        var appExportFolderPath =
            viewModel.context.filesDir.absolutePath + File.separator + "DalnoLiaTemp"

        val appExportFolder = File(appExportFolderPath)
        // When the folder already exists, active is not assigned here and keeps whatever value the
        // shared CsvExporter already held. The checkpoint below then depends on that earlier
        // value.
        if (!appExportFolder.exists()) {
            viewModel.active = appExportFolder.mkdirs()
        }

        // This is the first checkpoint. If mkdirs returned false, nothing is exported or uploaded.
        if (!viewModel.active) {
            viewModel.progress.postValue(BackupStatus.FAILED)
            return
        }

        viewModel.progress.postValue(BackupStatus.BACKUP)

        // The event table is read through a query with its listed columns rather than SELECT *, so
        // only EventTable.eventColumns reach the CSV, in that order.
        val eventDao = backupDatabase()
        var eventItemsData: Cursor? = null

        // If the query throws, eventItemsData stays null, and that null is passed on to
        // backupColumnTypes and exportTable.
        try {
            eventItemsData = eventDao.query("event", EventTable.eventColumns, null, null, null, null, null)
        } catch (e: Exception) {
            // The exception's text is built and dropped, so a failed query does not stop the
            // backup at this point.
            e.toString()
        }

        // Column types come from the table schema, one row per column
        val eventItemColumnTypes = backupColumnTypes("event", eventItemsData)
        // The infix and does not short-circuit, so exportTable still runs for every later table
        // after one returns false. Example: if issue fails, active becomes false and stays false,
        // yet issue_tags through ff_rel_template_report are still written. The checkpoint after
        // the last export then posts FAILED.
        viewModel.active =
            viewModel.active and viewModel.exportTable(
                appExportFolder,
                "event",
                eventItemsData,
                eventItemColumnTypes
            )

        val issueCommentsData =
            backupDatabase().rawQuery("SELECT * from issue_comment", null)
        val issueCommentColumnTypes = backupColumnTypes("issue_comment", issueCommentsData)
        viewModel.active =
            viewModel.active and viewModel.exportTable(
                appExportFolder,
                "issue_comment",
                issueCommentsData,
                issueCommentColumnTypes
            )

        val IssueData = backupDatabase().rawQuery("SELECT * from issue", null)
        val IssueColumnTypes = backupColumnTypes("issue", IssueData)
        viewModel.active =
            viewModel.active and viewModel.exportTable(
                appExportFolder,
                "issue",
                IssueData,
                IssueColumnTypes
            )

        val issueTagsData = backupDatabase().rawQuery("SELECT * FROM issue_tags", null)
        val issueTagsColumnTypes = backupColumnTypes("issue_tags", issueTagsData)
        viewModel.active =
            viewModel.active and viewModel.exportTable(
                appExportFolder,
                "issue_tags",
                issueTagsData,
                issueTagsColumnTypes
            )

        // The cursor holds only these eighteen columns in this order, so the media CSV contains no
        // other column of the table.
        val mediaData = backupDatabase().rawQuery(
            "SELECT pk_id, meta_object_type, meta_object_id, content, content_size, type, draw_iamge_path, media_assoc, create_date_time, update_date_time, status, media_owner, medium_image, overlays, overlayed_image, lat, lon, is_dirty FROM media",
            null
        )
        val mediaColumnTypes = backupColumnTypes("media", mediaData)
        viewModel.active =
            viewModel.active and viewModel.exportTable(
                appExportFolder,
                "media",
                mediaData,
                mediaColumnTypes
            )

        // For pdf_annotation, column types are read inline from the main DatabaseHelper database
        // instead of through backupColumnTypes.
        val pdfAnnotaionData =
            DatabaseHelper.getInstance().getDatabase().rawQuery("select * from pdf_annotation", null)
        // The array has one slot per table column in schema order. It must be at least as long as
        // the table's column count: a twelfth column would throw ArrayIndexOutOfBoundsException,
        // and fewer columns leave the trailing slots null.
        val pdfAnnotaionColumnTypes = arrayOfNulls<String>(11)
        val annotationSchema =
            DatabaseHelper.getInstance().getDatabase().rawQuery("PRAGMA table_info(pdf_annotation)", null)
        annotationSchema.moveToFirst()
        val annotationTypeIndex = annotationSchema.getColumnIndex("type")
        var annotationColumn = 0
        do {
            // Each slot takes the declared type text exactly as written in the schema, for example
            // INTEGER or TEXT.
            pdfAnnotaionColumnTypes[annotationColumn++] = annotationSchema.getString(annotationTypeIndex)
        } while (annotationSchema.moveToNext())
        annotationSchema.close()
        viewModel.active =
            viewModel.active and viewModel.exportTable(
                appExportFolder,
                "pdf_annotation",
                pdfAnnotaionData,
                pdfAnnotaionColumnTypes
            )

        // This follows the same inline schema pattern as pdf_annotation, but the type array has
        // eighteen slots.
        val pdfDrawingData =
            DatabaseHelper.getInstance().getDatabase().rawQuery("select * from pdf_drawing", null)
        val pdfDrawingColumnTypes = arrayOfNulls<String>(18)
        val drawingSchema =
            DatabaseHelper.getInstance().getDatabase().rawQuery("PRAGMA table_info(pdf_drawing)", null)
        drawingSchema.moveToFirst()
        val drawingTypeIndex = drawingSchema.getColumnIndex("type")
        var drawingColumn = 0
        do {
            pdfDrawingColumnTypes[drawingColumn++] = drawingSchema.getString(drawingTypeIndex)
        } while (drawingSchema.moveToNext())
        drawingSchema.close()
        viewModel.active =
            viewModel.active and viewModel.exportTable(
                appExportFolder,
                "pdf_drawing",
                pdfDrawingData,
                pdfDrawingColumnTypes
            )

        val projectData =
            backupDatabase().rawQuery("SELECT * from project", null)
        val projectColumnTypes = backupColumnTypes("project", projectData)
        viewModel.active =
            viewModel.active and viewModel.exportTable(
                appExportFolder,
                "project",
                projectData,
                projectColumnTypes
            )

        // Only the columns listed in ProjectReportIssueUserSchema.columns are exported, in that
        // order.
        val pRImData = backupDatabase().query(
            "rel_project_report_issue_user",
            ProjectReportIssueUserSchema.columns,
            null,
            null, null, null, null
        )
        val pRImColumnTypes = backupColumnTypes("rel_project_report_issue_user", pRImData)
        viewModel.active =
            viewModel.active and viewModel.exportTable(
                appExportFolder,
                "rel_project_report_issue_user",
                pRImData,
                pRImColumnTypes
            )

        // Only the columns listed in RelUserProductSchema.columns are exported.
        val relUserProductData = backupDatabase().query(
            "rel_user_product",
            RelUserProductSchema.columns,
            null,
            null, null, null, null
        )
        val relUserProductColumnTypes = backupColumnTypes("rel_user_product", relUserProductData)
        viewModel.active =
            viewModel.active and viewModel.exportTable(
                appExportFolder,
                "rel_user_product",
                relUserProductData,
                relUserProductColumnTypes
            )

        val reportHolder = backupDatabase()
        // The lock on the database object is held only for the query call itself, not while the
        // cursor is read by exportTable.
        val reportsData = synchronized(reportHolder) {
            // The status value is bound through the ? placeholder, so only rows whose status is
            // exactly active are written to report.csv.
            reportHolder.query("report", ReportTable.columns, "status = ?", arrayOf("active"), null, null, null)
        }
        val reportColumnTypes = backupColumnTypes("report", reportsData)
        viewModel.active =
            viewModel.active and viewModel.exportTable(
                appExportFolder,
                "report",
                reportsData,
                reportColumnTypes
            )

        val userData = backupDatabase().query("user", UserTable.columns, null, null, null, null, null)
        val userColumnTypes = backupColumnTypes("user", userData)
        viewModel.active =
            viewModel.active and viewModel.exportTable(
                appExportFolder,
                "user",
                userData,
                userColumnTypes
            )

        val userSettingsData =
            backupDatabase().rawQuery("SELECT * FROM user_settings", null)
        val userSettingsColumnTypes = backupColumnTypes("user_settings", userSettingsData)
        viewModel.active =
            viewModel.active and viewModel.exportTable(
                appExportFolder,
                "user_settings",
                userSettingsData,
                userSettingsColumnTypes
            )

        // This is the same try pattern as the event table: if the ff_event query throws, a null
        // cursor goes on to backupColumnTypes and exportTable.
        val formEventDao = backupDatabase()
        var events: Cursor? = null
        try {
            events = formEventDao.query("ff_event", FfEventDao.COLUMNS, null, null, null, null, null)
        } catch (e: Exception) {
            e.toString()
        }
        val eventColumnTypes = backupColumnTypes("ff_event", events)
        viewModel.active =
            viewModel.active and viewModel.exportTable(
                appExportFolder,
                "ff_event",
                events,
                eventColumnTypes
            )

        val forms = FormDao.getInstance().getDatabase().rawQuery("SELECT * from ff_form", null)
        val formDatabase = FormDao.getInstance().getDatabase()
        val formsColumnTypes = arrayOfNulls<String>(23)
        val formSchema = formDatabase.rawQuery("PRAGMA table_info(ff_form)", null)
        formSchema.moveToFirst()
        val formTypeIndex = formSchema.getColumnIndex("type")
        var formColumn = 0
        do {
            formsColumnTypes[formColumn++] = formSchema.getString(formTypeIndex)
        } while (formSchema.moveToNext())
        formSchema.close()
        viewModel.active =
            viewModel.active and viewModel.exportTable(
                appExportFolder,
                "ff_form",
                forms,
                formsColumnTypes
            )

        FormSectionMigration.getInstance()
        val fomrSections = DatabaseHelper.getInstance().writableDatabase
            .rawQuery("SELECT * from ff_form_section", null)
        FormSectionMigration.getInstance()
        val sectionDatabase = DatabaseHelper.getInstance().writableDatabase
        val formSectionColumnTypes = arrayOfNulls<String>(11)
        val sectionSchema = sectionDatabase.rawQuery("PRAGMA table_info(ff_form_section)", null)
        sectionSchema.moveToFirst()
        val sectionTypeIndex = sectionSchema.getColumnIndex("type")
        var sectionColumn = 0
        do {
            formSectionColumnTypes[sectionColumn++] = sectionSchema.getString(sectionTypeIndex)
        } while (sectionSchema.moveToNext())
        sectionSchema.close()
        viewModel.active =
            viewModel.active and viewModel.exportTable(
                appExportFolder,
                "ff_form_section",
                fomrSections,
                formSectionColumnTypes
            )

        FormSectionQuestionTable.getInstance()
        val fomrQuestions = DatabaseHelper.getInstance().writableDatabase
            .rawQuery("SELECT * from ff_form_section_question", null)
        FormSectionQuestionTable.getInstance()
        val questionDatabase = DatabaseHelper.getInstance().writableDatabase
        // ff_form_section_question has twenty type slots, filled in schema order like the others.
        val formQuestionsColumnTypes = arrayOfNulls<String>(20)
        val questionSchema = questionDatabase.rawQuery("PRAGMA table_info(ff_form_section_question)", null)
        questionSchema.moveToFirst()
        val questionTypeIndex = questionSchema.getColumnIndex("type")
        var questionColumn = 0
        do {
            formQuestionsColumnTypes[questionColumn++] = questionSchema.getString(questionTypeIndex)
        } while (questionSchema.moveToNext())
        questionSchema.close()
        viewModel.active =
            viewModel.active and viewModel.exportTable(
                appExportFolder,
                "ff_form_section_question",
                fomrQuestions,
                formQuestionsColumnTypes
            )

        FormSectionQuestionResponseMigration.getInstance()
        val fomrResponses = DatabaseHelper.getInstance().writableDatabase
            .rawQuery("SELECT * from ff_form_section_question_response", null)
        FormSectionQuestionResponseMigration.getInstance()
        val responseDatabase = DatabaseHelper.getInstance().writableDatabase
        // ff_form_section_question_response has fifteen type slots.
        val formResponseColumnTypes = arrayOfNulls<String>(15)
        val responseSchema =
            responseDatabase.rawQuery("PRAGMA table_info(ff_form_section_question_response)", null)
        responseSchema.moveToFirst()
        val responseTypeIndex = responseSchema.getColumnIndex("type")
        var responseColumn = 0
        do {
            formResponseColumnTypes[responseColumn++] = responseSchema.getString(responseTypeIndex)
        } while (responseSchema.moveToNext())
        responseSchema.close()
        viewModel.active =
            viewModel.active and viewModel.exportTable(
                appExportFolder,
                "ff_form_section_question_response",
                fomrResponses,
                formResponseColumnTypes
            )

        val relTemplateReport = TemplateReportDao.getInstance().getDatabase()
            .rawQuery("SELECT * from ff_rel_template_report", null)
        val templateReportDatabase = TemplateReportDao.getInstance().getDatabase()
        val relTemplateReportColumnTypes = arrayOfNulls<String>(11)
        val templateReportSchema =
            templateReportDatabase.rawQuery("PRAGMA table_info(ff_rel_template_report)", null)
        templateReportSchema.moveToFirst()
        val templateReportTypeIndex = templateReportSchema.getColumnIndex("type")
        var templateReportColumn = 0
        do {
            relTemplateReportColumnTypes[templateReportColumn++] =
                templateReportSchema.getString(templateReportTypeIndex)
        } while (templateReportSchema.moveToNext())
        templateReportSchema.close()
        viewModel.active =
            viewModel.active and viewModel.exportTable(
                appExportFolder,
                "ff_rel_template_report",
                relTemplateReport,
                relTemplateReportColumnTypes
            )

        // This is the second checkpoint. If any of the nineteen exports returned false, FAILED is
        // posted and no file is uploaded.
        if (!viewModel.active) {
            viewModel.progress.postValue(BackupStatus.FAILED)
            return
        }

        viewModel.progress.postValue(BackupStatus.UPLOADLING)
        // The login is taken from the email of the user currently logged in, as stored in
        // RoleHolder.dao.
        val loggedInUserLogin = RoleHolder.dao.getLoggedInUser().email
        // Example: login "jdoe" and userFolder "b1" give the path DALNOLIA_USER_DB_BACKUP/jdoe/b1. A
        // backup therefore lands under both the logged-in user and the folder passed in.
        val rackSpaceFolder = "DALNOLIA_USER_DB_BACKUP/$loggedInUserLogin/$userFolder"
        // Nineteen uploads, one per exported table, each sending the file's bytes as text/csv with
        // the table name and a .csv extension. Each counts as done when uploadFile returns
        // non-null. Because and does not short-circuit, every file is still sent after one upload
        // returns null. active stays true only if all nineteen return a value.
        viewModel.active =
            viewModel.active and
                    (RackspaceUtils.getInstance().uploadFile(
                        AppUtils.readFileBytes("${appExportFolder.absolutePath}/event.csv"),
                        "event", ".csv", "text/csv", rackSpaceFolder
                    ) != null) and
                    (RackspaceUtils.getInstance().uploadFile(
                        AppUtils.readFileBytes("${appExportFolder.absolutePath}/issue_comment.csv"),
                        "issue_comment", ".csv", "text/csv", rackSpaceFolder
                    ) != null) and
                    (RackspaceUtils.getInstance().uploadFile(
                        AppUtils.readFileBytes("${appExportFolder.absolutePath}/issue.csv"),
                        "issue", ".csv", "text/csv", rackSpaceFolder
                    ) != null) and
                    (RackspaceUtils.getInstance().uploadFile(
                        AppUtils.readFileBytes("${appExportFolder.absolutePath}/issue_tags.csv"),
                        "issue_tags", ".csv", "text/csv", rackSpaceFolder
                    ) != null) and
                    (RackspaceUtils.getInstance().uploadFile(
                        AppUtils.readFileBytes("${appExportFolder.absolutePath}/media.csv"),
                        "media", ".csv", "text/csv", rackSpaceFolder
                    ) != null) and
                    (RackspaceUtils.getInstance().uploadFile(
                        AppUtils.readFileBytes("${appExportFolder.absolutePath}/pdf_annotation.csv"),
                        "pdf_annotation", ".csv", "text/csv", rackSpaceFolder
                    ) != null) and
                    (RackspaceUtils.getInstance().uploadFile(
                        AppUtils.readFileBytes("${appExportFolder.absolutePath}/pdf_drawing.csv"),
                        "pdf_drawing", ".csv", "text/csv", rackSpaceFolder
                    ) != null) and
                    (RackspaceUtils.getInstance().uploadFile(
                        AppUtils.readFileBytes("${appExportFolder.absolutePath}/project.csv"),
                        "project", ".csv", "text/csv", rackSpaceFolder
                    ) != null) and
                    (RackspaceUtils.getInstance().uploadFile(
                        AppUtils.readFileBytes("${appExportFolder.absolutePath}/rel_project_report_issue_user.csv"),
                        "rel_project_report_issue_user", ".csv", "text/csv", rackSpaceFolder
                    ) != null) and
                    (RackspaceUtils.getInstance().uploadFile(
                        AppUtils.readFileBytes("${appExportFolder.absolutePath}/rel_user_product.csv"),
                        "rel_user_product", ".csv", "text/csv", rackSpaceFolder
                    ) != null) and
                    (RackspaceUtils.getInstance().uploadFile(
                        AppUtils.readFileBytes("${appExportFolder.absolutePath}/report.csv"),
                        "report", ".csv", "text/csv", rackSpaceFolder
                    ) != null) and
                    (RackspaceUtils.getInstance().uploadFile(
                        AppUtils.readFileBytes("${appExportFolder.absolutePath}/user.csv"),
                        "user", ".csv", "text/csv", rackSpaceFolder
                    ) != null) and
                    (RackspaceUtils.getInstance().uploadFile(
                        AppUtils.readFileBytes("${appExportFolder.absolutePath}/user_settings.csv"),
                        "user_settings", ".csv", "text/csv", rackSpaceFolder
                    ) != null) and
                    (RackspaceUtils.getInstance().uploadFile(
                        AppUtils.readFileBytes("${appExportFolder.absolutePath}/ff_event.csv"),
                        "ff_event", ".csv", "text/csv", rackSpaceFolder
                    ) != null) and
                    (RackspaceUtils.getInstance().uploadFile(
                        AppUtils.readFileBytes("${appExportFolder.absolutePath}/ff_form.csv"),
                        "ff_form", ".csv", "text/csv", rackSpaceFolder
                    ) != null) and
                    (RackspaceUtils.getInstance().uploadFile(
                        AppUtils.readFileBytes("${appExportFolder.absolutePath}/ff_form_section.csv"),
                        "ff_form_section", ".csv", "text/csv", rackSpaceFolder
                    ) != null) and
                    (RackspaceUtils.getInstance().uploadFile(
                        AppUtils.readFileBytes("${appExportFolder.absolutePath}/ff_form_section_question.csv"),
                        "ff_form_section_question", ".csv", "text/csv", rackSpaceFolder
                    ) != null) and
                    (RackspaceUtils.getInstance().uploadFile(
                        AppUtils.readFileBytes("${appExportFolder.absolutePath}/ff_form_section_question_response.csv"),
                        "ff_form_section_question_response", ".csv", "text/csv", rackSpaceFolder
                    ) != null) and
                    (RackspaceUtils.getInstance().uploadFile(
                        AppUtils.readFileBytes("${appExportFolder.absolutePath}/ff_rel_template_report.csv"),
                        "ff_rel_template_report", ".csv", "text/csv", rackSpaceFolder
                    ) != null)

        // This is the third checkpoint. A single null upload result is enough to post FAILED here.
        if (!viewModel.active) {
            viewModel.progress.postValue(BackupStatus.FAILED)
            return
        }

        // SUCCESS is reached only when the folder exists, all nineteen exports returned true, and
        // all nineteen uploads returned non-null.
        viewModel.progress.postValue(BackupStatus.SUCCESS)
    }
}
