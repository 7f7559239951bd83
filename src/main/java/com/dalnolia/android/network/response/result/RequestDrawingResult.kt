/*
 * Wraps the serialized exportDrawing field, and its default ExportDrawing() lets the class be
 * built with no arguments.
 */
package com.dalnolia.android.network.response.result

import com.google.gson.annotations.SerializedName
import com.dalnolia.android.network.response.model.ExportDrawing

data class RequestDrawingResult(
    @SerializedName("exportDrawing") val exportDrawing: ExportDrawing = ExportDrawing(),
)
