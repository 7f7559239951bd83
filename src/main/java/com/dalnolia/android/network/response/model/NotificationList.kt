/*
 * Maps snake_case notification JSON keys to Kotlin fields, and each field defaults to empty.
 */
package com.dalnolia.android.network.response.model

import com.google.gson.annotations.SerializedName

/**
 * The three lists are typed List<Any>, so Gson fills them with generic maps, lists, numbers or
 * strings, while updateDateTime stays a raw string.
 */
data class NotificationList(
    @SerializedName("add_logo")
    val addLogo: List<Any> = emptyList(),
    @SerializedName("remove_add")
    val removeAdd: List<Any> = emptyList(),
    @SerializedName("sub_accounts")
    val subAccounts: List<Any> = emptyList(),
    @SerializedName("update_date_time")
    val updateDateTime: String = "",
)
