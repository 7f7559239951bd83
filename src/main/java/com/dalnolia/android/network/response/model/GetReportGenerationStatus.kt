/*
 * Holds the report generation status as an integer code, which is zero unless set.
 */
package com.dalnolia.android.network.response.model

import com.google.gson.annotations.SerializedName

data class GetReportGenerationStatus(
    @SerializedName("status")
    val status: Int = 0
)
