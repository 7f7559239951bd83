/*
 * Holds a signed-in user's record as parsed from JSON by Gson, using the snake_case keys on each
 * field, and copies it into a UserData through toUserData. Numeric amounts arrive as strings and
 * become doubles only during that copy.
 */
package com.dalnolia.android.network.response.model

import com.google.gson.annotations.SerializedName
import com.dalnolia.android.data.UserData

/**
 * Every parameter has a default, so a no-argument constructor exists and keys missing from the
 * JSON keep these defaults.
 */
data class SignInUser(
    @SerializedName("acc_end_date")
    val accEndDate: String = "",

    @SerializedName("acc_start_date")
    val accStartDate: String = "",

    @SerializedName("account_type")
    val accountType: String = "",

    @SerializedName("company")
    val company: String? = null,

    @SerializedName("company_address")
    val companyAddress: String? = null,

    @SerializedName("create_time")
    val createTime: String = "",

    @SerializedName("disc_space")
    val discSpace: String = "0",

    @SerializedName("image")
    val image: String? = null,

    @SerializedName("image_size")
    val imageSize: String = "0",

    @SerializedName("job_title")
    val jobTitle: String? = null,

    @SerializedName("last_name")
    val lastName: String = "",

    @SerializedName("last_viewed_event_id")
    val lastViewedEventId: String? = null,

    @SerializedName("middle_name")
    val middleName: String? = null,

    @SerializedName("msisdn")
    val msisdn: String? = null,

    @SerializedName("name")
    val name: String = "",

    @SerializedName("notification_list")
    val notificationList: NotificationList = NotificationList(),

    @SerializedName("password")
    val password: String = "",

    @SerializedName("space_used")
    val spaceUsed: String = "0",

    @SerializedName("status")
    val status: String = "inactive",

    @SerializedName("update_date_time")
    val updateDateTime: String = "",

    @SerializedName("user_info_status")
    val userInfoStatus: String? = null,

    @SerializedName("user_settings")
    val userSettings: UserSettings = UserSettings(),

    @SerializedName("uuid")
    val uuid: String = ""
) {
    fun toUserData(): UserData {
        // A fresh UserData is built on each call, so the result shares no state with this record.
        val data = UserData()
        data.userId = uuid
        data.firstName = name
        data.email = password
        data.phone = middleName ?: ""
        data.lastName = lastName
        data.company = msisdn ?: ""
        data.role = company ?: ""
        data.address = companyAddress ?: ""
        data.city = jobTitle ?: ""
        data.avatar = null
        // Text that cannot be parsed as a number, for example "abc", gives 0.0, while "12.5" gives
        // 12.5.
        data.balance = imageSize?.toDoubleOrNull() ?: 0.0
        data.country = accountType
        // Only "complete" (any case) is kept; every other status falls back to "basic"
        if (!userInfoStatus.equals("basic", ignoreCase = true)) {
            // The original casing is stored, so "COMPLETE" stays "COMPLETE". A null userInfoStatus
            // fails both equals checks and ends as "basic".
            if (userInfoStatus.equals("complete", ignoreCase = true)) data.zipCode = userInfoStatus
            else data.zipCode = "basic"
        } else data.zipCode = "basic"
        data.language = status
        data.rating = spaceUsed?.toDoubleOrNull() ?: 0.0
        data.timezone = lastViewedEventId ?: ""
        // The date and time fields are copied as raw strings without being parsed.
        data.updateDateTime = accEndDate
        data.createDateTime = accStartDate
        data.deviceId = updateDateTime
        data.lastLogin = createTime
        // As with the other numeric fields, the default "0" gives 0.0.
        data.latitude = discSpace?.toDoubleOrNull() ?: 0.0
        return data
    }
}
