/*
 * Report-export payload holding an email-sent flag and the export_report strings, and neither
 * field has a default.
 */
package com.dalnolia.android.network.response.model

import com.google.gson.annotations.SerializedName

data class ExportDynamicReport(
    @SerializedName("email_sent")
    val emailSent: Boolean,
    @SerializedName("export_report")
    val exportReport: List<String>,
)
