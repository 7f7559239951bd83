/*
 * PDF-processing reply: Gson maps the JSON "result" key to a ProcessPdfResult, which defaults to a
 * fresh instance.
 */
package com.dalnolia.android.network.response

import com.google.gson.annotations.SerializedName
import com.dalnolia.android.network.response.result.ProcessPdfResult

data class ProcessPdfResponse(
    @SerializedName("result")
    val result: ProcessPdfResult = ProcessPdfResult(),
) : BaseResponse()
