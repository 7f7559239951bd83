package com.dalnolia.android.synchronizer

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.os.Build
import android.text.TextUtils
import android.util.Pair
import app.database.FfEventDao as FfEventTable
import app.database.FormSectionQuestionTable as FfFormSectionQuestionTable
import com.google.protobuf.ByteString
import app.database.AnnotationTable
import app.database.EventTable
import app.database.IssueCommentTable
import app.database.IssueTable
import app.database.IssueTagsTable
import app.database.MediaTable
import app.database.PdfDrawingDao
import app.database.ProjectReportIssueUserSchema
import app.database.ProjectTable
import app.database.RelUserProductSchema
import app.database.ReportTable
import app.database.SettingsHolder
import app.database.SharedHolder
import app.database.UserRepository
import app.database.UserSettingsTable
import app.database.UserTable
import app.data.FormDao
import app.data.FormSectionMigration
import app.data.FormSectionQuestionResponseMigration
import app.data.TemplateReportDao
import app.inject.ColorBlender
import listing.ProjectListing
import app.media.MediaCacheHolder
import issues.navigation.DataType
import app.report.ReportManager
import app.db.forms.ProjectReportTemplateFormUserTable
import app.util.AppUtils
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Arrays
import java.util.Objects
import java.util.Vector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class SyncJob(private val database: SQLiteDatabase){
    /**
     * First field values of the rel_project_report_issue_user rows in the request being built;
     * cleared and refilled for every request, then read by handleBadData or processResponse once
     * the send finishes.
     */
    private val sentRelations: HashSet<String> = HashSet()
    /**
     * Same role as sentRelations, for ff_rel_project_report_template_form_user.
     */
    private val sentFfRelations: HashSet<String> = HashSet()
    /**
     * Matched as substrings of column names, so any column whose name contains one of these is
     * left out of both the column list and the row fields; both loops must apply the same test so
     * that the fields line up with the declared columns.
     */
    private val forbiddenColums =
        arrayOf<String>("is_dirty", "is_logged_in", "notification_type", "space_used", "account_almost_full_notification")
    /**
     * Tables sent in each request, mapped to the projection used to query them; mapOf keeps
     * insertion order, so tables enter the request in this order.
     */
    private val tableNamesAndColomns =
        mapOf(
            "rel_user_product" to RelUserProductSchema.columns, "rel_project_report_issue_user" to ProjectReportIssueUserSchema.columns, "media" to MediaTable.COLUMNS, "issue" to IssueTable.ISSUE_COLUMNS, "issue_tags" to IssueTagsTable.ISSUE_TAGS_COLUMNS, "issue_comment" to
                IssueCommentTable.columns
            , "report" to ReportTable.columns, "event" to EventTable.eventColumns, "project" to ProjectTable.projectColumns, "user" to UserTable.columns, "user_settings" to UserSettingsTable.USER_SETTINGS_COLUMNS, "pdf_drawing" to PdfDrawingDao.pdfDrawingColumns, "pdf_annotation" to AnnotationTable.COLUMNS, "ff_rel_project_report_template_form_user" to ProjectReportTemplateFormUserTable.columns, "ff_rel_template_report" to TemplateReportDao.reportColumns, "ff_form" to FormDao.columns, "ff_form_section" to FormSectionMigration.columnNames, "ff_form_section_question" to FfFormSectionQuestionTable.COLUMNS, "ff_form_section_question_response" to FormSectionQuestionResponseMigration.columnNames, "ff_event" to FfEventTable.COLUMNS
    )
    private var deviceId: String? = ""
    /**
     * Kept as a field so that stop can disconnect a request that is still in progress.
     */
    private var connection: HttpURLConnection? = null
    /**
     * Space used by the current user, captured at the start of each project pass;
     * updateCurrentUserData subtracts it to get the size added by that pass.
     */
    private var addedSpaceBeforeSync = 0.0

    /**
     * Set by execute from the current user's email and compared with incoming user pk_id values,
     * so execute must run before any other method reads it.
     */
    private lateinit var userId: String

    /**
     * Declares the columns of a request table from table_info pairs. The first match wins: a type
     * containing INT (INTEGER, TINYINT, BIGINT) becomes INT, then DOUBLE, then VARCHAR or TEXT
     * become STRING, BLOB becomes BYTES, and any other declared type, such as REAL, is sent as
     * STRING.
     */
    private fun addAllColomnsTolTable(localTable: Message.SyncRequest.lTable.Builder, columnNameAndType: Vector<Pair<String, String>>) {
        // The relation table gets no columns at all, because its rows are collected into
        // sentRelations and are not sent.
        val skip = localTable.getName() == "rel_project_report_issue_user"
        if (skip) return

        val size = columnNameAndType.size
        for(x in 0 until size) {
            var skipColumn = false
            val columnNameTemp = Message.SyncRequest.lTable.Column.newBuilder()

            for(forbiddenName in forbiddenColums)
                if(columnNameAndType[x].first.contains(forbiddenName)){
                    skipColumn= true
                    break
                }
            if(skipColumn) continue
            columnNameTemp.setName(columnNameAndType[x].first)
            if((columnNameAndType[x].second.toString().uppercase()).contains("INT")){
                columnNameTemp.setType(Message.SyncRequest.lTable.Column.Type.INT)
            }else if((columnNameAndType[x].second.toString().uppercase()).contains("DOUBLE")){
                columnNameTemp.setType(Message.SyncRequest.lTable.Column.Type.DOUBLE)
            }else if((columnNameAndType[x].second.toString().uppercase()).contains("VARCHAR")){
                columnNameTemp.setType(Message.SyncRequest.lTable.Column.Type.STRING)
            }else if((columnNameAndType[x].second.toString().uppercase()).contains("BLOB")){
                columnNameTemp.setType(Message.SyncRequest.lTable.Column.Type.BYTES)
            }else if((columnNameAndType[x].second.toString().uppercase()).contains("TEXT")) {
                columnNameTemp.setType(Message.SyncRequest.lTable.Column.Type.STRING)
            }else{
                columnNameTemp.setType(Message.SyncRequest.lTable.Column.Type.STRING)
            }
            localTable.addColumn(columnNameTemp)
        }
    }


    /**
     * Turns each cursor row into a request Row with one field per non-forbidden table_info column,
     * in the same order as addAllColomnsTolTable. A null cursor, column list or builder adds
     * nothing.
     */
    private fun addAllRowsTolTable(rows: Cursor?, localTable: Message.SyncRequest.lTable.Builder?, columnNameAndType: Vector<Pair<String, String>>?) {

        if (rows == null) return
        if (columnNameAndType == null) return
        if (localTable == null) return
        localTable.getName()

        val isMedia= localTable.getName() == "media"
        val isRelations= localTable.getName() == "rel_project_report_issue_user"
        val isFfRelations= localTable.getName() == "ff_rel_project_report_template_form_user"

        // The sets describe only the request now being built, so earlier values are dropped before
        // this table is read.
        if(isRelations) sentRelations.clear()
        if(isFfRelations) sentFfRelations.clear()
        // On an empty cursor moveToFirst leaves the cursor after the last row, so the loop body
        // never runs.
        rows.moveToFirst()
        while(!rows.isAfterLast()){

            val currentRow = Message.SyncRequest.lTable.Row.newBuilder()
            var imageColumnInserted = false
            var y = 0
            while (y < columnNameAndType.size) {
                var skipField = false
                for(forbiddenName in forbiddenColums) {
                    if (columnNameAndType[y].first.contains(forbiddenName)) {
                        skipField = true
                        break
                    }
                }
                if(!skipField) {
                    val currentField = Message.SyncRequest.lTable.Row.Field.newBuilder()
                    var imageBytes: ByteString = ByteString.EMPTY

                    // small_image is sent empty; the following columns sit one position earlier in the cursor
                    if(isMedia && columnNameAndType[y].first.toString() == "small_image") {
                        y++
                        currentField.setBytesValue(imageBytes)
                        currentRow.addFieldValue(currentField)
                        imageColumnInserted= true
                    }
                    // After small_image each cursor index is one less than the table_info index.
                    // Example: with table_info pk_id(0), small_image(1), type(2) and a cursor of
                    // pk_id(0), type(1), index 1 gets an empty bytes field and y moves to 2, which
                    // reads cursor column 1. This only works if the query's projection lists the
                    // columns in table_info order, with small_image missing for media.
                    val decreaseI = if(imageColumnInserted) 1 else 0

                    val currentField1 = Message.SyncRequest.lTable.Row.Field.newBuilder()

                    // The blob is copied into a fresh array before it is wrapped, and a null blob
                    // is sent as empty bytes.
                    if((columnNameAndType[y].second.toString().uppercase()).contains("BLOB")){
                        if(rows.getBlob(y - decreaseI) == null){
                            currentField1.setBytesValue(ByteString.EMPTY)
                        }else{
                            val temp = rows.getBlob(y - decreaseI)
                            val n: ByteArray = ByteArray(temp.size)
                            System.arraycopy(temp, 0, n, 0, temp.size)
                            currentField1.setBytesValue(ByteString.copyFrom(n))
                        }
                    }else{
                        // A NULL value is sent as an empty string whatever the declared type, so a
                        // null INT column arrives as a string field and not as an int.
                        if(rows.getString(y - decreaseI) == null || columnNameAndType[y].second == null){
                            currentField1.setStringValue("")
                        }else{
                            // The order here differs from the column declaration: VARCHAR and TEXT
                            // are checked before INT, so a type is matched by the first substring
                            // it contains.
                            if((columnNameAndType[y].second.toString().uppercase()).contains("VARCHAR")){
                                currentField1.setStringValue(rows.getString(y-decreaseI))
                            }else if(columnNameAndType[y].second.toString().uppercase().contains("TEXT")) {
                                currentField1.setStringValue(rows.getString(y-decreaseI))
                            }else if(columnNameAndType[y].second.toString().uppercase().contains("INT")) {
                                currentField1.setInt32Value(rows.getInt(y-decreaseI))
                            }else if(columnNameAndType[y].second.toString().uppercase().contains("TINYINT")) {
                                currentField1.setInt32Value(rows.getInt(y-decreaseI))
                            }else if(columnNameAndType[y].second.toString().uppercase().contains("DOUBLE")) {
                                currentField1.setDoubleValue(rows.getDouble(y-decreaseI))
                            }else{
                                currentField1.setStringValue(rows.getString(y-decreaseI))
                            }
                        }
                    }

                    currentRow.addFieldValue(currentField1)
                }
                y++
            }

            // The relation value is the first kept field, which handleBadData and processResponse
            // treat as pk_id; relation rows are only remembered, never added to localTable.
            if(isRelations) sentRelations.add(currentRow.getFieldValue(0).stringValue)
            else if(isFfRelations) sentFfRelations.add(currentRow.getFieldValue(0).stringValue)
            else localTable.addRow(currentRow)

            rows.moveToNext()
        }
    }

    /**
     * Returns the SQL text added after "is_dirty = ?" that limits a table to one project. Child
     * tables are reached through subqueries on issue or ff_form. Tables not listed (user,
     * user_settings, pdf_drawing, pdf_annotation, ff_event) get no extra filter, so all their
     * dirty rows go into every request.
     */
    private fun additionalFilterQuery(tableName: String, projectPkId: String): String {
        return when (tableName) {
            "project" -> " AND pk_id = '" + projectPkId + "'"

            "issue" -> " AND project_pk_id = '" + projectPkId + "'"
            "report" -> " AND project_pk_id = '" + projectPkId + "'"
            "event" -> " AND project_pk_id = '" + projectPkId + "'"


            "rel_project_report_issue_user" -> " AND project_pk_id = '" + projectPkId + "'"

            "issue_tags" -> " AND issue_pk_id in (select pk_id from issue where project_pk_id = '" + projectPkId + "')"
            "issue_comment" -> " AND issue_pk_id in (select pk_id from issue where project_pk_id = '" + projectPkId + "')"
            "media" -> {
                // Without a project, media is limited to items whose meta_object_id is the user
                // id. With a project, it covers media of the project's issues, reports, pdf
                // drawings, issue comments, form responses and forms, plus media attached to the
                // project id itself through the final "select '<id>'".
                if (projectPkId.isEmpty()) " AND meta_object_id = '" + userId + "'"
                else " AND meta_object_id in (select pk_id from issue where project_pk_id = '" + projectPkId + "' union select pk_id from report where project_pk_id = '" + projectPkId + "' union select pk_id from pdf_drawing where project_pk_id = '" + projectPkId + "' union select pk_id from issue_comment where issue_pk_id in (select pk_id from issue where project_pk_id = '" + projectPkId + "') union select pk_id from ff_form_section_question_response where form_pk_id in (select pk_id from ff_form where project_pk_id = '" + projectPkId + "') union select pk_id from ff_form where project_pk_id = '" + projectPkId + "' union select '" + projectPkId + "')"
            }

            //formulier
            "ff_rel_project_report_template_form_user" -> " AND project_pk_id = '" + projectPkId + "'"
            "ff_rel_template_report" -> " AND project_pk_id = '" + projectPkId + "'"
            "ff_form" -> " AND project_pk_id = '" + projectPkId + "'"
            "ff_form_section" -> " AND form_pk_id in (select pk_id from ff_form where project_pk_id = '" + projectPkId + "')"
            "ff_form_section_question" -> " AND form_pk_id in (select pk_id from ff_form where project_pk_id = '" + projectPkId + "')"
            "ff_form_section_question_response" -> " AND form_pk_id in (select pk_id from ff_form where project_pk_id = '" + projectPkId + "')"

            else -> ""
        }
    }

    /**
     * Keys are stored wrapped in backticks by insertValuesIntoLacalDatabase, so the lookup must
     * use the same quoted key.
     */
    private fun containsDelete(contentValues: ContentValues): Boolean {
        return if(contentValues.containsKey("`status`"))
            contentValues.getAsString("`status`") == "deleted"
            else false
    }

    /**
     * Runs one request per project id returned by getEditedDataCursor, on the IO dispatcher. If
     * that cursor is empty, projectID stays empty for one pass, then moveToNext leaves it after
     * the last row and the loop stops. Cancellation is checked only at the top of each pass, so a
     * pass that has started runs to the end.
     */
    @Throws(Exception::class)
    private suspend fun executeSync(baseUrl: String?) = withContext(Dispatchers.IO) {

        // Called with an empty project id, so every UNION branch is included and each project with
        // dirty data appears once.
        val projectIdrs = getEditedDataCursor("project", "")

        projectIdrs?.getCount()

        try{
            projectIdrs?.moveToFirst()
            while(true){
                if(!isActive) break
                val user = UserRepository.instance.currentUser
                addedSpaceBeforeSync = user.spaceUsed

                var projectID = ""
                if(!projectIdrs!!.isAfterLast()) projectID = projectIdrs.getString(projectIdrs.getColumnIndex("project_pk_id"))
                // Read again on every pass, so once a response has been applied the next project's
                // request carries the newer time that processResponse saved.
                val lastSyncDateTime = SettingsHolder.dao.getSetting("last_sync_time")

                val request = Message.SyncRequest.newBuilder()
                Objects.toString(request)
                request.setUserId(userId)

                request.setLastSyncTime(lastSyncDateTime)

                val its = tableNamesAndColomns.entries.iterator()
                while (its.hasNext()) {
                    val pair = its.next()
                    val tableName = pair.key
                    val tempTable = pair.value
                    val tempTableBuilder = Message.SyncRequest.lTable.newBuilder()
                    tempTableBuilder.setName(tableName)
                    //kolom naam ophalen
                    val columnNameAndType = getColomnNameAndType(tableName)

                    addAllColomnsTolTable(tempTableBuilder, columnNameAndType)
                    //rij ophalen
                    var rows = database.query(tableName, tempTable, ("is_dirty = ?" + additionalFilterQuery(tableName, projectID)), arrayOf("1"), null, null, null)
                    addAllRowsTolTable(rows, tempTableBuilder, columnNameAndType)

                    request.addLocalTable(tempTableBuilder)

                    rows.close()
                }
                // Returns false only when the response could not be parsed or applied; a failure
                // to connect or send returns true, so in that case handleBadData is not called and
                // last_sync_time is not restored.
                val success = sendSyncRequestAndUpdateResponse(baseUrl , request)
                // The time read before the send is written back, which undoes the new value
                // processResponse may have saved before it failed, and the rows of this request
                // are marked is_dirty = 2.
                if(!success && (projectID.isNotEmpty())){
                    SettingsHolder.dao.saveSetting("last_sync_time", lastSyncDateTime)
                    handleBadData(request)
                }
                projectIdrs.moveToNext()
                if(projectIdrs.isAfterLast()) break
            }
        }finally {
            projectIdrs?.close()
            isActive
        }
    }



    //return a vector with name and datatype pairs
    private fun getColomnNameAndType(tableName: String): Vector<Pair<String, String>>{
        val list1 = Vector<Pair<String, String>>()
        // table_info returns one row per column in declaration order; an unknown table gives an
        // empty cursor and so an empty vector.
        val query = "PRAGMA table_info($tableName)"
        val cursor = database.rawQuery(query, null)

        cursor.moveToFirst()
        while(!cursor.isAfterLast()){
            val columnName = cursor.getString(cursor.getColumnIndex("name"))
            val columnType = cursor.getString(cursor.getColumnIndex("type"))
            list1.add(Pair<String, String>(columnName,columnType))
            cursor.moveToNext()
        }
        cursor.close()
        return list1
    }

    /**
     * Returns only column names, used to drop response columns that the local table lacks;
     * moveToNext from the position before the first row visits every row, including the first.
     */
    private fun getColumnList(tableName: String): List<String> {
        val result = ArrayList<String>()
        val query = "PRAGMA table_info($tableName)"
        val cursor = database.rawQuery(query, null)

        while (cursor.moveToNext()) {
            result.add(cursor.getString(cursor.getColumnIndex("name")))
        }

        cursor.close()
        return result
    }

    /**
     * Builds a UNION of the dataGroup ids of dirty rows across the relation, issue, report,
     * project, event, form-relation and ff_form tables, where a parent also counts as dirty when
     * its tags, comments, media, pdf drawings or form parts are dirty. UNION removes duplicates,
     * and the result column takes its name from the first SELECT, "<dataGroup>_pk_id".
     */
    private fun getEditedDataCursor(dataGroup: String, projectId: String): Cursor? {
        var filter = ""
        var group = ""

        // With an empty project id there is no project or group filter, and every conditional
        // branch below is added.
        if(projectId.isNotEmpty()){
            filter = " AND project_pk_id = '" + projectId + "' "
            group = " AND `group` = '" + dataGroup + "' "
        }

        val builder = StringBuilder("")
        builder.append("SELECT " + dataGroup + "_pk_id FROM rel_project_report_issue_user WHERE is_dirty = 1" + filter + group)
        // The table's own pk_id is aliased to the id column only when that table is the data
        // group; otherwise its dataGroup_pk_id column is selected, for example project_pk_id from
        // issue.
        if(dataGroup == "issue" || projectId.isEmpty()) {
            builder.append(" UNION ")
            builder.append("SELECT " + (if(dataGroup == "issue") "pk_id AS " else "") + dataGroup + "_pk_id FROM issue WHERE (is_dirty = 1 OR pk_id in (select issue_pk_id from issue_tags where is_dirty = 1 union select issue_pk_id from issue_comment where is_dirty = 1 union select meta_object_id as issue_pk_id from media where is_dirty = 1))" + filter)
        }
        if(dataGroup == "report" || projectId.isEmpty()){
            builder.append(" UNION ")
            builder.append("SELECT " + (if(dataGroup == "report") "pk_id AS " else "") + dataGroup + "_pk_id FROM report WHERE (is_dirty = 1 or pk_id in (select meta_object_id from media where is_dirty = 1))" + filter)
        }
        if(dataGroup == "project" || projectId.isEmpty()) {
            builder.append(" UNION ")
            builder.append(("SELECT pk_id AS project_pk_id FROM project WHERE (is_dirty = 1" +
                    " OR pk_id IN (SELECT meta_object_id FROM media WHERE is_dirty = 1)" +
                    " OR pk_id IN (SELECT project_pk_id FROM pdf_drawing WHERE is_dirty = 1" +
                    " OR pk_id IN (SELECT meta_object_id FROM media WHERE `type` = 'pdf' AND is_dirty = 1)))") + filter)
        }

        builder.append(" UNION ")
        builder.append("SELECT " + dataGroup + "_pk_id FROM event WHERE is_dirty = 1" + filter + group)

        builder.append(" UNION ")
        builder.append("SELECT " + dataGroup + "_pk_id FROM ff_rel_project_report_template_form_user WHERE is_dirty = 1" + filter + group)

        if(dataGroup == "ff_form" || projectId.isEmpty()){
            builder.append(" UNION ")
            builder.append("SELECT " + (if(dataGroup == "ff_form") "pk_id AS " else "") + dataGroup + "_pk_id FROM ff_form WHERE (is_dirty = 1 OR pk_id in (select form_pk_id from ff_form_section where is_dirty = 1 union select form_pk_id from ff_form_section_question where is_dirty = 1 union select form_pk_id from ff_form_section_question_response where is_dirty = 1 ))" + filter)
        }

        return database.rawQuery(builder.toString(), null)
    }

    /**
     * Returns "2" only when the stored row has is_dirty = 2; any other value, or a missing row,
     * gives "0". Incoming rows therefore become clean locally unless an earlier failed send marked
     * them bad.
     */
    private fun getIsDirtyValue(tableName: String, pkId: String): String {
        val query = ("SELECT is_dirty FROM " + tableName + " WHERE " +
                "pk_id" +" = ?"
        )
        var isDirty = "0"
        val cursor = database.rawQuery(query, arrayOf(pkId))
        try {
            if(cursor == null || !cursor.moveToFirst() || cursor.isAfterLast()) return isDirty

            val str = cursor.getInt(cursor.getColumnIndex("is_dirty"))
            if (str == 2) return "2"
        }finally{
            cursor.close()
        }
        return isDirty
    }

    /**
     * Marks every row of a failed request with is_dirty = 2, all inside one transaction. If
     * anything throws, the trace is printed and endTransaction runs without
     * setTransactionSuccessful, so SQLite rolls all of these updates back.
     */
    private fun handleBadData(request: Message.SyncRequest.Builder) {

        try{
            database.beginTransaction()

            var i = 0
            while (i < request.getLocalTableCount()) {
                val table = request.getLocalTable(i)
                var j = 0
                while (j < table.getRowCount()) {
                    val pkId = ContentValues()

                    // The first declared column is written back with its own value; the update
                    // below looks up the key "`pk_id`", so it relies on pk_id being the first
                    // column of every sent table.
                    pkId.put("`" + table.getColumn(0).getName() + "`", table.getRow(j).getFieldValue(0).getStringValue())
                    pkId.put("`is_dirty`", 2)

                    database.update(table.getName(), pkId, " pk_id= ?", arrayOf(pkId.get("`pk_id`").toString()))
                    j += 1
                }
                i += 1
            }

            // Relation rows are not in the request, so they are marked through the ids collected
            // while building it.
            for(x in sentRelations)
                database.execSQL("UPDATE rel_project_report_issue_user SET is_dirty = 2 WHERE pk_id = ?", arrayOf(x))

            for(x in sentFfRelations)
                database.execSQL("UPDATE ff_rel_project_report_template_form_user SET is_dirty = 2 WHERE pk_id = ?", arrayOf(x))

            database.setTransactionSuccessful()
        }catch (e: Exception){
            e.printStackTrace()
        }finally{
            database.endTransaction()
        }
    }

    /**
     * Opens a connection to the given URL for writing the request and reading the reply, and
     * stores it in the connection field. Read timeout is 1,800,000 ms (30 minutes) and connect
     * timeout 60,000 ms (1 minute). A null deviceId leaves out the device_id header.
     */
    private fun initConnection(filename: String?): HttpURLConnection {
        val url = URL(filename)
        connection = url.openConnection() as HttpURLConnection
        connection?.setDoOutput(true)
        connection?.setDoInput(true)
        connection?.setReadTimeout(1800000)
        connection?.setConnectTimeout(60000)
        connection?.setRequestProperty("app_version", "8.3.9")
        connection?.setRequestProperty("device_name", Build.MODEL)
        connection?.setRequestProperty("device_os", "ANDROID")
        deviceId?.let { connection?.setRequestProperty("device_id", it) }
        return connection!!
    }


    /**
     * Applies one response row according to shouldReplaceWithResponse: 0 leaves the local row
     * alone, and any other code replaces it, except for media, where -1 inserts the row and a
     * media_content record, 1 updates both in place, and 2 replaces the row. REPLACE rewrites the
     * whole row, so columns missing from contentValues take their defaults, while UPDATE leaves
     * them unchanged.
     */
    @Throws(Exception::class)
    private fun insertOrUpdateIntoTable(table: Message.SyncResponse.rTable, rowNumber: Int, contentValues: ContentValues) {
        val index = shouldReplaceWithResponse(table.getName(), contentValues)
        if (index != 0) {
            if (table.getName() == "media") {
                if (index != 1) {
                    if (index == -1) {
                        database.insert(table.getName(), null, contentValues)
                        // "insert or ignore" keeps an existing media_content row for this pk_id
                        // and only adds one, clean and with the fixed 1970 time, when none exists.
                        val query = "insert or ignore into media_content " +
                                "(`media_pk_id`," +
                                "`is_dirty`," +
                                "`last_sync_time`) " +
                                "values( ?," +
                                "'0'," +
                                " '1970-01-01 00:00:00')"
                        database.execSQL(query, arrayOf(table.getRow(rowNumber).getFieldValue(0).getStringValue()))
                    } else {
                        database.replace(table.getName(), null, contentValues)
                    }
                } else {
                    // The local media row has been modified offline, so it is updated in place and
                    // its media_content last_sync_time takes the server's update_date_time.
                    val values = ContentValues()
                    values.put("last_sync_time", contentValues.getAsString("`update_date_time`"))
                    database.update("media_content", values, "media_pk_id=?", arrayOf(contentValues.getAsString("`pk_id`")))
                    database.update(table.getName(), contentValues, "pk_id = ?", arrayOf(contentValues.get("`pk_id`").toString()))
                }

                if (index != -1) {
                    //remove cached media so it will be reloaded, in case of a text changed
                    val cache = MediaCacheHolder.mediaCache
                    val pkId = contentValues.get("`pk_id`").toString()
                    // The check and the calls that follow run while holding the cache object's
                    // monitor, so they cannot interleave with other code that synchronizes on the
                    // same cache.
                    synchronized(cache) {
                        if (cache.b(DataType.MediaData, pkId) != null) {
                            cache.c(DataType.MediaData, pkId)
                            //rebuild the media to retrigger loading image
                            val media = SharedHolder.instance.getMedia(pkId)
                            cache.a(media, pkId)
                        }
                    }
                }
            } else {
                database.replace(table.getName(), null, contentValues)
            }
        }
    }

    /**
     * Converts each response row into ContentValues with backtick-quoted keys, keeping only
     * columns that exist locally, then deletes, stores the current user, or hands the row to
     * insertOrUpdateIntoTable. A table with no local columns, such as one missing locally, is
     * skipped entirely.
     */
    @Throws(Exception::class)
    private fun insertValuesIntoLacalDatabase(table: Message.SyncResponse.rTable) {

        val columns = getColumnList(table.getName())
        if (columns.isEmpty()) return

        // Local variable that hides the userId field; it holds the pk_id of the user row being
        // read, and the field is reached through this.userId.
        var userId = ""
        if (table.getRowCount() > 0) {
            table.getName()
        }

        for (rowNumber in 0 until table.getRowCount()) {
            var skipRow = false
            val currentContentValues = ContentValues()
            for (columnNumber in 0 until table.getColumnCount()) {
                if (!columns.contains(table.getColumn(columnNumber).getName())) {
                    continue
                }
                if (table.getName() == "user") {
                    if (table.getColumn(columnNumber).getName() == "pk_id") {
                        userId = table.getRow(rowNumber).getFieldValue(columnNumber).getStringValue()
                        // A user row whose pk_id is empty or the text "null" is dropped.
                        if (TextUtils.isEmpty(userId) || userId == "null") {
                            skipRow = true
                            break
                        }

                        // pk_id is compared with this.userId, which execute set from the current
                        // user's email.
                        if(userId == this.userId) {
                            // mark the user that is currently logged in
                            currentContentValues.put("is_logged_in", 1)
                        } else {
                            // skip the shared anonymous account
                            if(table.getRow(rowNumber).getFieldValue(columnNumber).getStringValue() == "shared.user@vendor.example") {
                                skipRow = true
                                break
                            }
                        }
                    }
                    else if (table.getColumn(columnNumber).getName() == "user_info_status") {
                        // An empty or null status is stored as "basic", and continue skips the
                        // generic type handling for this column.
                        val status = table.getRow(rowNumber).getFieldValue(columnNumber).getStringValue()
                        if (status == null || status.isEmpty()) {
                            currentContentValues.put("`" + table.getColumn(columnNumber).getName() + "`", "basic")
                            continue
                        }
                    }
                }

                // The column type's string form is compared with lowercase names; any type that
                // does not match one of them falls through to the string branch.
                if (table.getColumn(columnNumber).getType().toString() == "string") {
                    currentContentValues.put("`" + table.getColumn(columnNumber).getName() + "`", table.getRow(rowNumber).getFieldValue(columnNumber).getStringValue())
                } else if (table.getColumn(columnNumber).getType().toString() == "int") {
                    currentContentValues.put("`" + table.getColumn(columnNumber).getName() + "`", table.getRow(rowNumber).getFieldValue(columnNumber).getInt32Value())
                } else if (table.getColumn(columnNumber).getType().toString() == "double") {
                    currentContentValues.put("`" + table.getColumn(columnNumber).getName() + "`", table.getRow(rowNumber).getFieldValue(columnNumber).getDoubleValue())
                } else if (table.getColumn(columnNumber).getType().toString() == "bytes") {
                    // small images of media are not stored from the response
                    if (table.getName() == "media" && table.getColumn(columnNumber).getName() == "small_image") {
                        continue
                    }
                    val values = table.getRow(rowNumber).getFieldValue(columnNumber).getBytesValue() as ByteString
                    val valueBytes = values.toByteArray()
                    // Empty byte values are not put, so the column is absent from the
                    // ContentValues and a later REPLACE stores its default for that column.
                    if (valueBytes != null && valueBytes.isNotEmpty()) {
                        currentContentValues.put("`" + table.getColumn(columnNumber).getName() + '`', Arrays.copyOf(valueBytes, valueBytes.size))
                    }
                } else {
                    currentContentValues.put("`" + table.getColumn(columnNumber).getName() + '`', table.getRow(rowNumber).getFieldValue(columnNumber).getStringValue())
                }
            }
            if(!skipRow) {
                // The dirty flag is recomputed from the local row, so a row marked 2 stays 2 and
                // every other row is stored as 0.
                currentContentValues.put("`is_dirty`", getIsDirtyValue(table.getName(), currentContentValues.getAsString("`pk_id`")))
                if(table.getName() == "user") {
                    // The logged-in user's row goes only through updateCurrentUserData, so it is
                    // never deleted or passed through the timestamp check.
                    if(this.userId == userId) {
                        updateCurrentUserData(currentContentValues)
                        continue
                    }
                }


                // A row whose status is "deleted" is removed locally; for media the matching
                // media_content row is removed too.
                if(containsDelete(currentContentValues)) {
                    database.delete(table.getName(), "pk_id = ?", arrayOf(currentContentValues.getAsString("`pk_id`")))
                    if (table.getName() == "media")
                        database.delete("media_content", "media_pk_id = ?", arrayOf(currentContentValues.getAsString("`pk_id`")))
                }
                else
                    insertOrUpdateIntoTable(table, rowNumber, currentContentValues)
            }
        }
    }



    /**
     * Runs one marking call in its own transaction, chosen by dataGroup: "project" goes to
     * ProjectListing, "report" to ReportManager, and any other value to ColorBlender, each with
     * the same id. The transaction is ended in finally, so a throwing call leaves it unsuccessful
     * and the exception propagates.
     */
    @Throws(Exception::class)
    private fun markBadDataSet(projectPkId: String, dataGroup: String) {

        if (dataGroup == "project") {
            try {
                database.beginTransaction()
                ProjectListing.instance.markProjectDirty(projectPkId)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } else if (dataGroup == "report") {
            try {
                database.beginTransaction()
                ReportManager.markReportDirty(projectPkId)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } else {
            try {
                database.beginTransaction()
                ColorBlender.instance.markDirty(projectPkId)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    /**
     * Applies the whole response in one non-exclusive transaction; if any table throws, the
     * transaction ends without success and the exception reaches sendSyncRequestAndUpdateResponse,
     * which returns false. A null response changes nothing.
     */
    private fun processResponse(response: Message.SyncResponse?) {
        response ?: return
        try {
            database.beginTransactionNonExclusive()
            SettingsHolder.dao.saveSetting("last_sync_time", response.getCurrentSyncTime())

            for (i in 0 until response.getRemoteTableCount()) {
                insertValuesIntoLacalDatabase(response.getRemoteTable(i))
                // These updates run after the response's rows were written, so every relation id
                // sent from this device ends up deleted and clean, even if the response wrote a
                // row with the same pk_id. They run only when the response contains that table.
                if (response.getRemoteTable(i).getName() == "rel_project_report_issue_user") {
                    for (relationPkId in sentRelations)
                        database.execSQL("UPDATE rel_project_report_issue_user SET status = 'deleted', is_dirty = 0 WHERE pk_id = ?", arrayOf(relationPkId))
                }
                if (response.getRemoteTable(i).getName() == "ff_rel_project_report_template_form_user") {
                    for (relationPkId in sentFfRelations)
                        database.execSQL("UPDATE ff_rel_project_report_template_form_user SET status = 'deleted', is_dirty = 0 WHERE pk_id = ?", arrayOf(relationPkId))
                }
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Writes the built request to the connection and parses the reply from its input stream. The
     * connection is disconnected in finally whether the call succeeds or not.
     */
    private fun sendSyncRequestAndUpdateResponse(filename: String?, request: Message.SyncRequest.Builder): Boolean {
        try {
            val outputStream: OutputStream?
            val inputStream: InputStream?
            try {
                initConnection(filename)
                outputStream = connection?.getOutputStream()
                inputStream = if (outputStream != null) {
                    val request1 = request.build()
                    request1.writeTo(outputStream)
                    connection?.getInputStream()
                } else null
            } catch (e: Exception) {
                // Errors while connecting, writing or opening the reply, including those caused by
                // stop disconnecting, are printed and reported as true.
                e.printStackTrace()
                return true
            }

            if (inputStream != null) try {
                processResponse(Message.SyncResponse.parseFrom(inputStream))
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
            // Also reached when there was no input stream, in which case no response was
            // processed.
            return true
        } finally {
            connection?.disconnect()
        }

    }

    /**
     * Returns -1 when the response row has no pk_id or no local row exists, and 0 when the query
     * fails, for example when the table lacks update_date_time. Otherwise it returns 0 when the
     * server time is older, 1 when the server time is the same or newer and the local row is
     * dirty, 0 when both times are equal and the row is clean, and 2 when the server is newer and
     * the row is clean. Example: local 10:00 clean, server 10:05 gives 2; the same row dirty gives
     * 1.
     */
    private fun shouldReplaceWithResponse(dataGroup: String, responseContentValues: ContentValues): Int {
        if (!responseContentValues.containsKey("`pk_id`")) return -1

        val query = "Select update_date_time, is_dirty from " + dataGroup + " where pk_id = ?"
        val cursor: Cursor?
        try {
            cursor = database.rawQuery(query, arrayOf(responseContentValues.getAsString("`pk_id`")))
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return 0
        }

        var ret = -1
        if (cursor != null && cursor.moveToFirst()) {
            val dirty = cursor.getInt(cursor.getColumnIndex("is_dirty"))
            val strd1 = cursor.getString(cursor.getColumnIndex("update_date_time"))
            val d2 = AppUtils.parseTimestamp(responseContentValues.get("`update_date_time`").toString())
            val d1 = AppUtils.parseTimestamp(strd1)
            ret = 0

            // server version is newer
            if (d2 >= d1) {
                ret = if (dirty > 0) // local version has been modified offline
                    1
                else  // fully synced
                    if (d2 == d1)
                        0
                    else
                        2
            }
        }

        cursor?.close()
        return ret
    }

    /**
     * new_data_size is the current user's spaceUsed minus the value captured at the start of this
     * pass, for example 120.0 - 100.0 = 20.0; the row is then written with REPLACE.
     */
    @Throws(Exception::class)
    private fun updateCurrentUserData(contentValues: ContentValues) {
        contentValues.put("new_data_size", UserRepository.instance.currentUser.spaceUsed - addedSpaceBeforeSync)
        database.replace("user", null, contentValues)
    }

    /**
     * Entry point: it must run before executeSync because it sets the lateinit userId, here the
     * current user's email, and the device id used for the request header.
     */
    @Throws(Exception::class)
    suspend fun execute(filename: String?, deviceId: String?) {
        userId = UserRepository.instance.currentUser.email
        this.deviceId = deviceId
        executeSync(filename)
    }

    /**
     * Disconnecting makes pending stream calls in sendSyncRequestAndUpdateResponse throw, which is
     * treated as a successful send. Clearing the field means that call's finally has nothing left
     * to disconnect. The coroutine itself is not cancelled, so executeSync goes on with its next
     * project.
     */
    fun stop() {
        connection?.disconnect()
        connection = null
    }
}
