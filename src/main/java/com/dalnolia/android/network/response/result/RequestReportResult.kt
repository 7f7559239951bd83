/*
 * Reads exportDynamicReport, or its alternate name exportFilledForm, into one property, so dynamic
 * report and filled form exports share a result type.
 */
package com.dalnolia.android.network.response.result

import com.google.gson.annotations.SerializedName
import com.dalnolia.android.network.response.model.ExportDynamicReport

data class RequestReportResult(
    @SerializedName(value = "exportDynamicReport", alternate = ["exportFilledForm"])
    val exportDynamicReport: ExportDynamicReport,
)
