/*
 * Maps rows of the local SQLite user table to UserData objects and back, and answers lookups over
 * that table: by id, the logged-in user, users of a project group or a report, and free storage.
 * All instances share one UserTable held in UserTable.instance, which is created by the first
 * construction. Reads go through fromCursor, which pairs each column with a UserData field, and
 * saveUser writes the same pairs back, so the two mappings must change together. Several methods
 * are plain aliases that forward to getLoggedInUser, getUserById, getUserInProjectGroup or
 * getReportUsers.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.dalnolia.android.data.UserData;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public final class UserDao {
	/**
	 * The shared table object that every query and write in this class runs against.
	 */
	public final UserTable database;

	public UserDao() {
		// The table is created only when no instance exists yet, so later daos reuse the same one.
		if (UserTable.instance == null) {
			UserTable.instance = new UserTable();
		}
		database = UserTable.instance;
	}

	/**
	 * Reads the row the cursor is already on, so callers must position it first. Every column
	 * named here must be in the cursor, because getColumnIndex gives -1 for a missing column and
	 * the read then fails. Columns pair with fields by the stored layout: for example, msisdn
	 * fills company and is_logged_in fills verified.
	 */
	public static UserData fromCursor(Cursor cr){
		UserData u = new UserData();
		u.userId = cr.getString(cr.getColumnIndex("pk_id"));
		u.firstName = cr.getString(cr.getColumnIndex("name"));
		u.email = cr.getString(cr.getColumnIndex("password"));
		u.phone = cr.getString(cr.getColumnIndex("middle_name"));
		u.lastName = cr.getString(cr.getColumnIndex("last_name"));
		u.company = cr.getString(cr.getColumnIndex("msisdn"));
		u.role = cr.getString(cr.getColumnIndex("company"));
		u.address = cr.getString(cr.getColumnIndex("company_address"));
		u.city = cr.getString(cr.getColumnIndex("job_title"));
		u.country = cr.getString(cr.getColumnIndex("account_type"));
		u.zipCode = cr.getString(cr.getColumnIndex("user_info_status"));
		u.language = cr.getString(cr.getColumnIndex("status"));
		u.rating = cr.getDouble(cr.getColumnIndex("space_used"));
		u.timezone = cr.getString(cr.getColumnIndex("last_viewed_event_pk_id"));
		u.createDateTime = cr.getString(cr.getColumnIndex("acc_start_date"));
		u.updateDateTime = cr.getString(cr.getColumnIndex("acc_end_date"));
		u.latitude = cr.getDouble(cr.getColumnIndex("disc_space"));
		u.longitude = cr.getDouble(cr.getColumnIndex("new_data_size"));
		// A flag counts as true only when it is exactly 1, and 0 or any other value gives false.
		u.active = cr.getInt(cr.getColumnIndex("is_dirty")) == 1;
		u.verified = cr.getInt(cr.getColumnIndex("is_logged_in")) == 1;
		u.lastLogin = cr.getString(cr.getColumnIndex("create_time"));
		u.deviceId = cr.getString(cr.getColumnIndex("update_date_time"));
		return u;
	}

	/**
	 * Checks whether the user's disc space is larger than the space used plus the new data size.
	 */
	public boolean hasFreeSpace(String userId) {
		Cursor cursor = database.rawQuery("select disc_space, space_used, new_data_size from user where user.pk_id = ?",
				new String[] { String.valueOf(userId) });
		// Both values start at 0, so an unknown id leaves max equal to used and the method returns
		// false.
		double max = 0;
		double used = 0;
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				max = cursor.getDouble(cursor.getColumnIndex("disc_space"));
				used = cursor.getDouble(cursor.getColumnIndex("space_used"));
				used += cursor.getDouble(cursor.getColumnIndex("new_data_size"));
			}
			cursor.close();
		}
		// The test is strictly greater. disc_space 100, space_used 60 and new_data_size 30 give
		// used 90, so the result is true, while a new_data_size of 40 makes used 100 and the
		// result false.
		return max > used;
	}

	public ArrayList getAllUsers() {
		// With no selection every row is read, in the order the table returns them.
		Cursor cursor = database.query("user", UserTable.columns, null, null);
		ArrayList rsltList = new ArrayList();
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				do {
					UserData user = fromCursor(cursor);
					// Users whose first name is empty are left out of the list.
					if (!user.getFirstName().equals(""))
						rsltList.add(user);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return rsltList;
	}

	public UserData getLoggedInUser() {
		// One fixed id is excluded even when it is flagged as logged in. If several rows match,
		// only the first one is used.
		Cursor cursor = database.rawQuery("select * from user where is_logged_in = 1 and pk_id!='anonymous@vendor.example'", null);
		UserData rsltUser = null;
		// moveToFirst returns false on an empty result, so null comes back when nobody is logged
		// in.
		if (cursor.moveToFirst()) {
			rsltUser = fromCursor(cursor);
		}
		cursor.close();
		return rsltUser;
	}

	/**
	 * The user who is logged in on this device, or null when nobody is.
	 */
	public UserData getCurrentUser() {
		return getLoggedInUser();
	}

	/**
	 * Another name for getLoggedInUser.
	 */
	public UserData currentUser() {
		return getLoggedInUser();
	}

	/**
	 * Returns the logged-in user's whole record, not a separate role value.
	 */
	public UserData getCurrentRole() {
		return getLoggedInUser();
	}

	/**
	 * Same lookup as getUserById.
	 */
	public UserData findUser(String userId) {
		return getUserById(userId);
	}

	/**
	 * The user with their group name in the project when they belong to a group there.
	 */
	public UserData getProjectUser(String userId, String projectId) {
		return getUserInProjectGroup(userId, projectId);
	}

	/** The stored user with this id, or null; the same lookup as getUserById. */
	public UserData find(String userId) {
		return getUserById(userId);
	}

	/**
	 * Same lookup as getUserById.
	 */
	public UserData getUser(String userId) {
		return getUserById(userId);
	}

	/** The users of a report with their invitation state, as getReportUsers. */
	public ArrayList getCommonIntentData(String reportId) {
		return getReportUsers(reportId);
	}

	public UserData getUserById(String userId) {
		// Matches pk_id exactly and returns the first row, or null when none matches.
		Cursor cursor = database.query("user", UserTable.columns,
				"pk_id=?", new String[] { userId });
		UserData rsltUser = null;
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				rsltUser = fromCursor(cursor);
			}
			cursor.close();
		}
		return rsltUser;
	}

	public UserData getUserInProjectGroup(String userId, String projectId) {
		// This is an inner join, so a row exists only when the user belongs to a group of that
		// project, and the group name comes back as group_name.
		String sqlStatement = "select\n" +
				"  user.*,\n" +
				"  project_group.name as group_name,\n" +
				"  project_group_user.project_pk_id as project_id\n" +
				"from\n" +
				"  user,\n" +
				"  project_group_user,\n" +
				"  project_group\n" +
				"WHERE\n" +
				"  user.pk_id = project_group_user.user_pk_id\n" +
				"  and project_group_user.project_group_pk_id = project_group.pk_id\n" +
				"  and user.pk_id = ? \n" +
				"  and project_group_user.project_pk_id = ?";
		Cursor cursor = database.rawQuery(sqlStatement, new String[] { userId, projectId });
		// When there is no membership, it falls back to the plain user row, which has no
		// group_name column.
		if (cursor.getCount() == 0) {
			cursor.close();
			cursor = database.query("user", UserTable.columns,
					"pk_id=?", new String[]{userId});
		}
		UserData rsltUser = null;
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				rsltUser = fromCursor(cursor);
				int groupNameIndex = cursor.getColumnIndex("group_name");
				// On the fallback cursor getColumnIndex gives -1, so groupName stays unset.
				if (groupNameIndex != -1)
					rsltUser.groupName = cursor.getString(groupNameIndex);
			}
			cursor.close();
		}
		return rsltUser;
	}

	/**
	 * Get users with access to a report.
	 */
	public ArrayList getReportUsers(String reportId) {
		// Builds the list in two passes: first the users who hold the report-user role on the
		// report, then the users invited through events who have not accepted yet.
		ArrayList rsltList = new ArrayList();
		String reportArg = String.valueOf(reportId);
		// Relation rows whose status is deleted are skipped.
		Cursor cursor = database.rawQuery("select user.* from user, rel_project_report_issue_user priu where priu.report_pk_id = ? and priu.role_pk_id in (select pk_id from role where name = 'report-user') and `group` = 'report' and user.pk_id = priu.user_pk_id and priu.status <> 'deleted'",
				new String[] { reportArg });
		// Fields are copied by hand rather than through fromCursor, so only the name, contact,
		// company and account columns are set.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				UserData user = new UserData();
				user.userId = cursor.getString(cursor.getColumnIndex("pk_id"));
				user.firstName = cursor.getString(cursor.getColumnIndex("name"));
				user.phone = cursor.getString(cursor.getColumnIndex("middle_name"));
				user.lastName = cursor.getString(cursor.getColumnIndex("last_name"));
				user.email = cursor.getString(cursor.getColumnIndex("password"));
				user.role = cursor.getString(cursor.getColumnIndex("company"));
				user.address = cursor.getString(cursor.getColumnIndex("company_address"));
				user.city = cursor.getString(cursor.getColumnIndex("job_title"));
				user.country = cursor.getString(cursor.getColumnIndex("account_type"));
				// Holding the role on the report counts as accepted.
				user.token = "accepted";
				rsltList.add(user);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// Picks users the report was assigned to through an active event marked as shared, whose
		// receiver status is set and is neither accepted nor na.
		String qry = "SELECT user.*, event.rec_status FROM user, event WHERE user.pk_id = event.assigned_to_id AND event.report_pk_id = ?"
				+ " AND `group` = 'report'  AND event.sender_status = 'active' and rec_status is not null and rec_status <> 'accepted' and rec_status <> 'na' and is_shared_user = 1";
		// The subquery repeats the first pass, so users already listed as accepted are not added
		// twice. GROUP BY keeps one row per user when several events exist.
		String exclusionClause = qry + " AND user.pk_id not in "
				+ "(select user.pk_id from user, rel_project_report_issue_user priu where priu.report_pk_id = ?"
				+ " and priu.role_pk_id in (select pk_id from role where name = 'report-user') and `group` = 'report' and user.pk_id = priu.user_pk_id and priu.status <> 'deleted') GROUP BY user.pk_id ";

		// Both placeholders take the report id: the first for the event query, the second for the
		// subquery.
		cursor =  database.rawQuery(exclusionClause, new String[] { reportArg, reportArg });
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			do{
				UserData user = new UserData();
				user.userId =  cursor.getString(cursor.getColumnIndex("pk_id"));
				user.firstName =  cursor.getString(cursor.getColumnIndex("name"));
				user.phone =  cursor.getString(cursor.getColumnIndex("middle_name"));
				user.lastName =  cursor.getString(cursor.getColumnIndex("last_name"));
				user.email =  cursor.getString(cursor.getColumnIndex("password"));
				user.role =  cursor.getString(cursor.getColumnIndex("company"));
				user.address =  cursor.getString(cursor.getColumnIndex("company_address"));
				user.city =  cursor.getString(cursor.getColumnIndex("job_title"));
				user.country =  cursor.getString(cursor.getColumnIndex("account_type"));
				user.token = cursor.getString(cursor.getColumnIndex("rec_status"));
				// Only the statuses later and pending, in any letter case, are kept, and both are
				// stored as pending. Any other status is dropped.
				if(user.token == null || user.token.equalsIgnoreCase("later") || user.token.equalsIgnoreCase("pending")){
					user.token = "pending";
					rsltList.add(user);
				}
			}while(cursor.moveToNext());
		}
		cursor.close();
		return rsltList;
	}

	/**
	 * Adds to the stored pending data size. For example, a stored new_data_size of 5 plus a call
	 * with 3 writes 8.0. An unknown id changes nothing.
	 */
	public void addNewDataSize(String userId, double newDataSize) {
		Cursor crs = database.rawQuery("SELECT space_used, new_data_size from user " +
				"WHERE pk_id = ?", new String[] { String.valueOf(userId) });
		if (crs.moveToFirst()) {
			newDataSize += crs.getDouble(crs.getColumnIndex("new_data_size"));
			// quotes in the id are doubled so the literal stays intact
			String escapedUserId = String.valueOf(userId).replace("'", "''");
			// The same update stamps update_date_time with the current UTC time from
			// NTPTimeUpdater.
			database.execSQL(("UPDATE user set " +
					"new_data_size = '" + newDataSize + "'" +
					", update_date_time = '" + NTPTimeUpdater.getInstance().getUTCDateTime() + "' WHERE pk_id = '" + escapedUserId + "'"));
		}
		crs.close();
	}

	/**
	 * Sets defaults before saving, overwriting whatever the caller set: account_type free,
	 * user_info_status basic, status active, and is_dirty and is_logged_in 0.
	 */
	public void createUser(UserData userData) {
		userData.country = "free";
		userData.verified = false;
		userData.language = "active";
		userData.zipCode = "basic";
		userData.active = false;
		saveUser(userData);
	}

	/**
	 * Inserts or updates one row from a UserData, using the same column and field pairs as
	 * fromCursor.
	 */
	public void saveUser(UserData userData) {
		ContentValues values = new ContentValues();
		values.put("pk_id", userData.userId);
		values.put("name", userData.getFirstName());
		values.put("password", userData.email);
		values.put("middle_name", userData.phone);
		values.put("last_name", userData.getLastName());
		// For company, role, address and city, a null or the text null in any case becomes an
		// empty string. The caller's object is changed as well as the stored value.
		if(userData.company == null || userData.company.equalsIgnoreCase("null"))
			userData.company = "";
		values.put("msisdn", userData.company);
		if(userData.role == null || userData.role.equalsIgnoreCase("null"))
			userData.role = "";
		values.put("company", userData.role);
		if(userData.address == null || userData.address.equalsIgnoreCase("null"))
			userData.address = "";
		values.put("company_address", userData.address);
		if(userData.city == null || userData.city.equalsIgnoreCase("null"))
			userData.city = "";
		values.put("job_title", userData.city);
		values.put("image_size", userData.balance);
		// small_image is written only when an avatar is set, so an update without one keeps the
		// stored image. The avatar is compressed as PNG at quality 100.
		if (userData.avatar != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			userData.avatar.compress(Bitmap.CompressFormat.PNG, 100, out);
			values.put("small_image", out.toByteArray());
		}
		values.put("account_type", userData.country);
		values.put("user_info_status", userData.zipCode);
		values.put("status", userData.language);
		values.put("space_used", userData.rating);
		values.put("last_viewed_event_pk_id", userData.timezone);
		values.put("acc_start_date", userData.createDateTime);
		values.put("acc_end_date", userData.updateDateTime);
		values.put("disc_space", userData.latitude);
		values.put("new_data_size", userData.longitude);
		values.put("is_dirty", userData.active ? 1 : 0);
		values.put("is_logged_in", userData.verified ? 1 : 0);
		values.put("create_time", userData.lastLogin);
		values.put("update_date_time", userData.deviceId);
		// The table's hasActiveUser decides between updating the row matched by pk_id and
		// inserting a new one.
		if (database.hasActiveUser(userData.userId)) {
			database.update("user", values, "pk_id=?", new String[] { String.valueOf(userData.userId) });
		} else {
			database.insert("user", values);
		}
	}

	/**
	 * Returns what hasActiveUser reports for this id, the same check saveUser uses to choose an
	 * update over an insert.
	 */
	public boolean userExists(String id) {
		return database.hasActiveUser(id);
	}
}
