/*
 * Drawing-export payload holding an email-sent flag and the meta object id, read from snake_case
 * JSON keys.
 */
package com.dalnolia.android.network.response.model

import com.google.gson.annotations.SerializedName

data class ExportDrawing(
    @SerializedName("email_sent")
    val emailSent: Boolean = false,
    @SerializedName("meta_object_id")
    val metaObjectId: String = "",
)
