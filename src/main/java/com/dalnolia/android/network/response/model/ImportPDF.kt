/*
 * Lists the drawing_pk_id strings returned by a PDF import, and starts as an empty list.
 */
package com.dalnolia.android.network.response.model

import com.google.gson.annotations.SerializedName

data class ImportPDF(
    @SerializedName("drawing_pk_id")
    val drawingPkId: List<String> = emptyList()
)
