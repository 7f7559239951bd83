/*
 * Report-export reply: Gson reads the JSON "result" key into a RequestReportResult, and this field
 * has no default.
 */
package com.dalnolia.android.network.response

import com.google.gson.annotations.SerializedName
import com.dalnolia.android.network.response.result.RequestReportResult

data class ExportReportResponse(
    @SerializedName("result")
    val result: RequestReportResult,
) : BaseResponse()
