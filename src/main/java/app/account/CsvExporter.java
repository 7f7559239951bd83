/*
 * Writes the rows of a database cursor into a CSV file named after the table, with the column
 * names as the first line. Each value is read according to the declared type at the same index in
 * a parallel type array. A few columns are then normalized: a blank user_settings language becomes
 * English, and user ids plus the listed user-reference columns are lower-cased. Write errors on
 * single lines are swallowed so one bad row doesn't stop the export. Failing to open or to flush
 * the file returns false. The constructor also prepares a coroutine scope on the IO dispatcher and
 * a progress LiveData.
 */
package app.account;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.inject.ColorBlender;

import kotlin.jvm.internal.Intrinsics;

import com.dalnolia.android.network.DalnoliaApi;

import csv.CsvWriter;

import app.util.StringUtil;

import dispatchers.DispatcherHolder;

import collections.HexUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import kotlinx.coroutines.internal.ContextScope;

import org.jetbrains.annotations.NotNull;

public final class CsvExporter {

    public final Context context;

    public final DalnoliaApi api;
    /**
     * progress and progressView are set to the same MutableLiveData instance, so a value posted
     * through one is seen through the other.
     */
    public final MutableLiveData progress;
    public final MutableLiveData progressView;
    public boolean active;
    /**
     * Columns whose non-empty values are lower-cased during export, matched by exact column name
     * through List.contains.
     */
    public final List<String> userColumns;

    @NotNull
    public final ContextScope scope;

    public CsvExporter(Context context, DalnoliaApi api) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(api, "dalnoliaApi");
        this.context = context;
        this.api = api;
        // Coroutine scope bound to the IO dispatcher from DispatcherHolder.
        this.scope = ColorBlender.createScope(DispatcherHolder.io);

        active = true;
        MutableLiveData liveData = new MutableLiveData();
        this.progressView = this.progress = liveData;

        userColumns = HexUtil.asList(new String[]{
                "assigned_to_id",
                "assigned_by_id",

                "assigned_to",
                "assigned_by",
                "submitted_by",
                "unsubmitted_by",
                "created_by",

                "updated_by",
                "signed_by",
                "user_id",
                "identifier_id",


                "approve_rejected_by",
                "user_pk_id",
                "by_self_id",
                "commenter_pk_id",
                "media_owner",
                "user_pk_id",

                "drawing_added_by",
                "owner_pk_id",
                "provider_pk_id",
                "creator_pk_id",

        });
    }


    /**
     * Precondition: tableFieldsAndTypes needs an entry for every cursor column, in cursor column
     * order, because entry i decides how column i is read; a shorter array throws
     * ArrayIndexOutOfBoundsException. The cursor is closed once all rows are written, so callers
     * must not use it afterwards.
     */
    public final boolean exportTable(File directory, String tableName, Cursor cursor, String[] tableFieldsAndTypes) {

        CsvWriter writer = null;
        try {
            // FileWriter creates or overwrites directory/tableName.csv; for example, tableName
            // "user" gives user.csv. If the file can't be opened, the method returns false before
            // touching the cursor, which then stays open for the caller to close.
            writer = new CsvWriter(new FileWriter(directory.getAbsolutePath() + File.separator + tableName + ".csv"));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }


        // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the file holds
        // only the header line.
        cursor.moveToFirst();


        String tableFirstRow[] = cursor.getColumnNames();

        try {
            // A failed header write is ignored so that the data rows are still attempted.
            writer.writeLine(tableFirstRow, new StringBuilder(1024));
        } catch (IOException e) {
            //ok nothing happen
        }

        // while it doenst reach the last row
        while (!cursor.isAfterLast()) {
            // A fresh array per row, so no value carries over from the previous row.
            String tableRow[] = new String[cursor.getColumnCount()];
            // Each declared type is upper-cased with Locale.US so matching doesn't vary with the
            // device language, then checked in order against BLOB, VARCHAR, TEXT, INT, TINYINT and
            // DOUBLE; the first match decides how the value is read, and a BLOB column is written
            // as null instead of being read.
            for (int i = 0; i < tableRow.length; i++) {

                // read the value according to the declared column type
                if (StringUtil.containsWord(tableFieldsAndTypes[i].toUpperCase(Locale.US), "BLOB")) {
                    tableRow[i] = null;
                } else if (StringUtil.containsWord(tableFieldsAndTypes[i].toUpperCase(Locale.US), "VARCHAR")) {
                    tableRow[i] = cursor.getString(i);
                } else if (StringUtil.containsWord(tableFieldsAndTypes[i].toUpperCase(Locale.US), "TEXT")) {
                    tableRow[i] = cursor.getString(i);
                } else if (StringUtil.containsWord(tableFieldsAndTypes[i].toUpperCase(Locale.US), "INT")) {
                    tableRow[i] = cursor.getInt(i) + "";
                } else if (StringUtil.containsWord(tableFieldsAndTypes[i].toUpperCase(Locale.US), "TINYINT")) {
                    tableRow[i] = cursor.getInt(i) + "";
                } else if (StringUtil.containsWord(tableFieldsAndTypes[i].toUpperCase(Locale.US), "DOUBLE")) {
                    tableRow[i] = cursor.getDouble(i) + "";
                } else {
                    // Types that match none of the keywords are read as text.
                    tableRow[i] = cursor.getString(i);
                }


                // user settings language should be English if empty or null
                String columnName = cursor.getColumnName(i);
                if ("user_settings".equals(tableName) && "language".equals(columnName)) {
                    // Covers a SQL null, blank text and the literal string "null"; any of these
                    // becomes English.
                    if (tableRow[i] == null || StringUtil.isBlank(tableRow[i]) || tableRow[i].equals("null")) {
                        tableRow[i] = "English";
                    }
                }

                // user.pk_id -> force lowercase for all row value
                if ("user".equals(tableName) && "pk_id".equals(columnName)) {
                    if (tableRow[i] != null) {
                        // Lower-casing uses the device's default locale; for example, "AB12"
                        // becomes "ab12".
                        tableRow[i] = tableRow[i].toLowerCase(Locale.getDefault());
                    }
                    // all other user columns --> force lowercase for all row value
                } else if (userColumns.contains(columnName) && !TextUtils.isEmpty(tableRow[i])) {
                    // Reached only for non-empty values of the listed columns, so empty or null
                    // values are written unchanged.
                    if (tableRow[i] != null) {
                        tableRow[i] = tableRow[i].toLowerCase(Locale.getDefault());
                    }
                }


            }
            try {
                // A failed row write is ignored, and the loop continues with the next row.
                writer.writeLine(tableRow, new StringBuilder(1024));
            } catch (IOException e) {
                //ok nothing happen
            }
            // Advancing here ends the loop once the cursor passes the last row.
            cursor.moveToNext();
        }
        cursor.close();

        try {
            // Flushing before closing makes sure buffered rows reach the file; true is returned
            // only if both calls succeed.
            writer.flush();
            writer.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                // After a failed flush, close is still attempted so the file handle is released,
                // and any error from it is ignored.
                writer.close();
            } catch (Exception ignored) {
            }
            return false;
        }

    }
}
