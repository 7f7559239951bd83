/*
 * Status-poll reply that maps the JSON "result" key to a ReportStatusResult, and this field has no
 * default.
 */
package com.dalnolia.android.network.response

import com.google.gson.annotations.SerializedName
import com.dalnolia.android.network.response.result.ReportStatusResult

data class ReportGenerationStatusResponse(
    @SerializedName("result")
    val result: ReportStatusResult,
) : BaseResponse()
