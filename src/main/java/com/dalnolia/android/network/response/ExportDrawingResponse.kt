/*
 * Drawing-export reply: Gson reads the JSON "result" key into a RequestDrawingResult, which
 * defaults to an empty instance.
 */
package com.dalnolia.android.network.response

import com.google.gson.annotations.SerializedName
import com.dalnolia.android.network.response.result.RequestDrawingResult

data class ExportDrawingResponse(
    @SerializedName("result")
    val requestDrawingResult: RequestDrawingResult = RequestDrawingResult(),
) : BaseResponse()
