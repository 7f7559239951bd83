/*
 * Reads getReportGenerationStatus, or either alternate name, into one property, so report, drawing
 * and form generation status responses share one type.
 */
package com.dalnolia.android.network.response.result

import com.google.gson.annotations.SerializedName
import com.dalnolia.android.network.response.model.GetReportGenerationStatus

data class ReportStatusResult(
    @SerializedName(value = "getReportGenerationStatus", alternate = ["getDrawingGenerationStatus", "getFormGenerationStatus"])
    val getReportGenerationStatus: GetReportGenerationStatus,
)
