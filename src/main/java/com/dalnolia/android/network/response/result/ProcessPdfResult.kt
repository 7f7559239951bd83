/*
 * Wraps the serialized importPDF field, and its default ImportPDF() lets the class be built with
 * no arguments.
 */
package com.dalnolia.android.network.response.result

import com.google.gson.annotations.SerializedName
import com.dalnolia.android.network.response.model.ImportPDF

data class ProcessPdfResult(
    @SerializedName("importPDF") val importPDF: ImportPDF = ImportPDF(),
)
