/*
 * Holds a user's settings as the server sends them, read by Gson through the JSON names on each
 * field, with switches as integers and dates as plain strings. Because every parameter has a
 * default, a field missing from the JSON is left empty or 0. toUserSettingsData then copies these
 * values into the app's own settings model.
 */
package com.dalnolia.android.network.response.model

import com.google.gson.annotations.SerializedName
import java.util.Locale

data class UserSettings(

	@SerializedName("add_logo_expiry_date")
	val addLogoExpiryDate: String = "",

	@SerializedName("assigned_email_notification")
	val assignedEmailNotification: Int = 0,

	@SerializedName("coadmin_email_notification")
	val coadminEmailNotification: Int = 0,

	@SerializedName("deadline_email_notification")
	val deadlineEmailNotification: Int = 0,

	@SerializedName("export_report_expiry_date")
	val exportReportExpiryDate: String = "",

	@SerializedName("gps_tag")
	val gpsTag: Int = 0,

	@SerializedName("is_add_logo")
	val isAddLogo: Int = 0,

	@SerializedName("is_export_report")
	val isExportReport: Int = 0,

	@SerializedName("language")
	val language: String = "",

	@SerializedName("pk_id")
	val pkId: String = "",

	@SerializedName("remove_ad_expiry_date")
	val removeAdExpiryDate: String = "",

	@SerializedName("remove_ads")
	val removeAds: Int = 0,

	@SerializedName("reportuser_email_notification")
	val reportuserEmailNotification: Int = 0,

	@SerializedName("response_email_notification")
	val responseEmailNotification: Int = 0,

	@SerializedName("update_date_time")
	val updateDateTime: String = "",

	@SerializedName("user_pk_id")
	val userPkId: String = "",

	@SerializedName("wifi_sync_only")
	val wifiSyncOnly: Int = 0
){
	/**
	 * Creates a new app settings object on each call and fills it from this response, so callers
	 * get a separate copy every time.
	 */
	fun toUserSettingsData(): app.model.UserSettings{
		val settings = app.model.UserSettings()

		// Uppercasing follows the device's default locale, so an id such as "ab12" is stored as
		// "AB12".
		settings.pkId = pkId.uppercase(Locale.getDefault())
		settings.appLanguage = language
		// Each integer switch becomes true only when it is exactly 1; 0, the default, and any
		// other value such as 2 give false.
		settings.gpsTag = gpsTag == 1
		settings.wifiSyncOnly = wifiSyncOnly == 1
		settings.vibrate = removeAds == 1
		settings.userPkId = userPkId
		settings.coadminEmailNotification = coadminEmailNotification == 1
		settings.reportUserEmailNotification = reportuserEmailNotification == 1
		settings.assignedEmailNotification = assignedEmailNotification == 1
		settings.deadlineEmailNotification = deadlineEmailNotification == 1
		settings.responseEmailNotification = responseEmailNotification == 1
		settings.showLabels = isAddLogo == 1
		settings.autoSave = isExportReport == 1
		settings.theme = addLogoExpiryDate
		settings.language = removeAdExpiryDate
		settings.dateFormat = exportReportExpiryDate
		settings.timezone = updateDateTime


		return settings
	}
}
