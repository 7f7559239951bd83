package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the table classes: every call runs on the one connection that DatabaseHelper.instance
 * holds (opened on first use). Values go in as selection arguments or ContentValues.
 */
public class DatabaseAccess {

    /**
     * The shared connection of DatabaseHelper.instance; throws while no helper is set.
     */
    public SQLiteDatabase getDb() {
        return DatabaseHelper.getInstance().getDatabase();
    }

    /**
     * Rows of table matching selection (null selects all), in storage order.
     */
    public final Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
        return getDb().query(table, columns, selection, selectionArgs, null, null, null);
    }

    /**
     * As the four-argument query, grouped by groupBy and cut to limit rows (either may be null).
     */
    public final Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                              String groupBy, String limit) {
        return getDb().query(table, columns, selection, selectionArgs, groupBy, null, null, limit);
    }

    /**
     * Runs a full SELECT statement; args fill its ? placeholders in order.
     */
    public final Cursor query(String sql, String[] args) {
        return getDb().rawQuery(sql, args);
    }

    public final Cursor rawQuery(String sql, String[] args) {
        return getDb().rawQuery(sql, args);
    }

    public final Cursor executeQuery(String sql, String[] args) {
        return getDb().rawQuery(sql, args);
    }

    /**
     * Returns the new row id, or -1 when the insert failed.
     */
    public final long insert(String table, ContentValues values) {
        return getDb().insert(table, null, values);
    }

    /**
     * Returns the number of rows changed.
     */
    public final int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getDb().update(table, values, whereClause, whereArgs);
    }

    /**
     * Returns the number of rows deleted.
     */
    public final int delete(String table, String whereClause, String[] whereArgs) {
        return getDb().delete(table, whereClause, whereArgs);
    }

    /**
     * Runs one statement that returns no rows (UPDATE, DELETE, INSERT, DDL).
     */
    public final void execSQL(String sql) {
        getDb().execSQL(sql);
    }

    public final void execSql(String sql) {
        execSQL(sql);
    }

    public final void executeSql(String sql) {
        execSQL(sql);
    }

    public final void execute(String sql) {
        execSQL(sql);
    }
}
