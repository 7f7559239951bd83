/*
 * Extension overloads on DalnoliaApi, DrawingApi and ConfigApi that widen a call's parameter type
 * to Map<*, *> and forward to the member of the same name. The widening is only a cast through
 * asQuery: no map is copied or checked. Because generics are erased, a key or value that is not a
 * String does not fail at the cast.
 */
package com.dalnolia.android.network

import com.dalnolia.android.network.response.BaseResponse
import com.dalnolia.android.network.response.ConfigResponse
import com.dalnolia.android.network.response.ExportDrawingResponse
import com.dalnolia.android.network.response.ExportReportResponse
import com.dalnolia.android.network.response.ReportGenerationStatusResponse
import com.dalnolia.android.network.response.SignInResponse
import retrofit2.Response

// The API interfaces declare their calls with Map<String, String> parameters. Callers also pass
// maps typed with other keys and values (Hashtable<Any, Any>, MutableMap<String, Any?>); these
// overloads take any map and make the same call. Retrofit sends each key and value as its
// toString().

@Suppress("UNCHECKED_CAST")
private fun Map<*, *>.asQuery(): Map<String, String> = this as Map<String, String>

/**
 * The inner call passes a Map<String, String>, so it binds to the interface's member taking that
 * type. Kotlin picks a member over an extension when both apply, so the call forwards instead of
 * calling this overload again.
 */
suspend fun DalnoliaApi.signIn(parameters: Map<*, *>): Response<SignInResponse> =
    signIn(parameters.asQuery())

suspend fun DalnoliaApi.getInitialInfo(parameters: Map<*, *>): Response<BaseResponse> =
    getInitialInfo(parameters.asQuery())

suspend fun DalnoliaApi.updateFirebaseId(parameters: Map<*, *>): Response<BaseResponse> =
    updateFirebaseId(parameters.asQuery())

suspend fun DalnoliaApi.createAccount(parameters: Map<*, *>): Response<BaseResponse> =
    createAccount(parameters.asQuery())

suspend fun DalnoliaApi.sendReport(parameters: Map<*, *>): Response<BaseResponse> =
    sendReport(parameters.asQuery())

suspend fun DalnoliaApi.checkReportStatus(parameters: Map<*, *>): Response<ReportGenerationStatusResponse> =
    checkReportStatus(parameters.asQuery())

suspend fun DalnoliaApi.sendDataBackupEmail(parameters: Map<*, *>): Response<BaseResponse> =
    sendDataBackupEmail(parameters.asQuery())

suspend fun DalnoliaApi.requestForReport(parameters: Map<*, *>): Response<ExportReportResponse> =
    requestForReport(parameters.asQuery())

suspend fun DalnoliaApi.requestForDrawing(parameters: Map<*, *>): Response<ExportDrawingResponse> =
    requestForDrawing(parameters.asQuery())

suspend fun DalnoliaApi.updateUserAndDeviceId(parameters: Map<*, *>): Response<BaseResponse> =
    updateUserAndDeviceId(parameters.asQuery())

/**
 * Same forwarding as the DalnoliaApi overloads, on a different receiver type.
 */
suspend fun DrawingApi.importPdf(parameters: Map<*, *>): Response<BaseResponse> =
    importPdf(parameters.asQuery())

suspend fun ConfigApi.updateConfig(parameters: Map<*, *>): Response<ConfigResponse> =
    updateConfig(parameters.asQuery())

/**
 * The url is passed through untouched; only the map is recast, so both updateConfig forms send the
 * same query for the same map.
 */
suspend fun ConfigApi.updateConfig(url: String, parameters: Map<*, *>): Response<ConfigResponse> =
    updateConfig(url, parameters.asQuery())

suspend fun DalnoliaApi.acceptReportUser(senderId: String, senderEmail: String, projectId: String, reportId: String): Response<BaseResponse> =
    acceptReportUser(senderId, senderEmail, projectId, reportId)

suspend fun DalnoliaApi.acceptProjectCoAdmin(senderId: String, senderEmail: String, projectId: String): Response<BaseResponse> =
    acceptProjectCoAdmin(senderId, senderEmail, projectId)
