/*
 * Counts rows in the local SQLite database to report sync progress, returning the totals in a
 * SyncStatistics that execute builds on each call. For each listed table it counts live rows and
 * dirty rows and adds them to the totals, except for media_content, whose dirty count becomes
 * pending media. It then derives the pending photo downloads from two media queries and the
 * pending data downloads from rel_user_product.
 */
package com.dalnolia.android.synchronizer;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import collections.HexUtil;

public final class SyncCalculator {

	private final SQLiteDatabase database;
	/**
	 * Order matters, because the last four entries are queried without the status filter; adding a
	 * table near the end shifts which tables get the filter.
	 */
	private final List<String> allTableNames;

	public SyncCalculator(SQLiteDatabase database) {
		this.database = database;
		this.allTableNames = HexUtil.listOf(new String[]{
			"rel_project_report_issue_user"
			, "media"
			, "issue"
			, "issue_tags"
			, "issue_comment"
			, "report"
			, "project"
			, "user"
			, "ff_form"
			, "ff_form_section"
			, "ff_form_section_question"
			, "ff_form_section_question_response"
			, "ff_rel_template_report"
			, "ff_rel_project_report_template_form_user"
			, "event"
			, "ff_event"
			, "user_settings"
			, "media_content"
		});
	}

	private SyncStatistics calculate() {
		SyncStatistics result = new SyncStatistics();

		int pendingDataDownload = 0;
		for (int i = 0; i < allTableNames.size(); i++) {
			// The last four tables are counted without the status filter.
			String queryOne = (i + 4 < allTableNames.size())? "SELECT COUNT(*) FROM " + allTableNames.get(i) + " WHERE status <> 'deleted'" : "SELECT COUNT(*) FROM " + allTableNames.get(i);
			// With 18 names, i + 4 < 18 holds for i up to 13, so event, ff_event, user_settings
			// and media_content are the four unfiltered tables.
			String queryTwo = (i + 4 < allTableNames.size())? "SELECT COUNT(*) FROM " + allTableNames.get(i) + " WHERE is_dirty = 1 and status <> 'deleted'" : "SELECT COUNT(*) FROM " + allTableNames.get(i) + " WHERE is_dirty = 1";

			Cursor cTotalRowCount = database.rawQuery(queryOne, null);
			// COUNT(*) always yields exactly one row, with the value 0 for an empty table, so the
			// first row always exists.
			cTotalRowCount.moveToFirst();
			int count = cTotalRowCount.getInt(0);
			cTotalRowCount.close();

			Cursor cDirtyRowCount = database.rawQuery(queryTwo, null);
			cDirtyRowCount.moveToFirst();
			int dirtyCount = cDirtyRowCount.getInt(0);
			cDirtyRowCount.close();

			// media_content is kept out of the totals, and only its dirty count is recorded.
			if (allTableNames.get(i).equals("media_content")) {
				result.setPendingMedia(dirtyCount);
			} else {
                result.setTotalRowCount(result.getTotalRowCount() + count);
                result.setDirtyRowCount(result.getDirtyRowCount() + dirtyCount);
            }
        }

		String[] args = new String[]{"active",  "0"};
		// Counts active, non-dirty media whose update time is later than the last sync of their
		// content, meaning the content is out of date.
		String selectQuery = "SELECT COUNT(*) FROM media_content, media where media.status = ? and media.is_dirty = ? and media.pk_id = media_content.media_pk_id and (media.update_date_time) > (media_content.last_sync_time)";
		Cursor cPendingDownloadsToSync = database.rawQuery(selectQuery, args);
		cPendingDownloadsToSync.moveToFirst();
		pendingDataDownload = cPendingDownloadsToSync.getInt(0);
		cPendingDownloadsToSync.close();

		selectQuery = "SELECT COUNT(*) from media WHERE small_image is null and status ='active' and is_dirty = 0";
		Cursor cPendingThumbNailDownloadsToSync = database.rawQuery(selectQuery, null);
		cPendingThumbNailDownloadsToSync.moveToFirst();
		int thumbDownloadCount = cPendingThumbNailDownloadsToSync.getInt(0);
		cPendingThumbNailDownloadsToSync.close();

		// Takes the larger of the two counts rather than their sum; for example, 3 stale contents
		// and 5 missing thumbnails report 5.
		if(pendingDataDownload < thumbDownloadCount){
			pendingDataDownload = thumbDownloadCount;
		}

		result.setPendingPhotoDownloadCount(pendingDataDownload);
		// Counts every rel_user_product row without any status filter, and pendingDataDownload is
		// reused for this separate value.
		Cursor cPendingDownloads = database.rawQuery("SELECT COUNT(pk_id) FROM rel_user_product", null);
		cPendingDownloads.moveToFirst();
		pendingDataDownload = cPendingDownloads.getInt(0);
		result.setPendingDataDownloadCount(pendingDataDownload);

		cPendingDownloads.close();

		return result;
	}

	/**
	 * Runs all the queries synchronously on the calling thread each time it is called.
	 */
	public SyncStatistics execute() {
		return calculate();
	}

}
