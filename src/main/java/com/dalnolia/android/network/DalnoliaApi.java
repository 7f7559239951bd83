/*
 * Declares the main service endpoints as Retrofit suspend calls: the trailing Continuation is how
 * Retrofit runs each as a coroutine. Each result is wrapped in Response, so non-2xx replies arrive
 * as values to check with isSuccessful rather than as exceptions. Most methods hit the same
 * CommandServlet path and differ only in the query map, so what a call does on the server depends
 * on the parameters the caller supplies, not on the method name.
 */
package com.dalnolia.android.network;

import kotlin.coroutines.Continuation;

import com.dalnolia.android.network.response.BaseResponse;
import com.dalnolia.android.network.response.ExportDrawingResponse;
import com.dalnolia.android.network.response.ExportReportResponse;
import com.dalnolia.android.network.response.ReportGenerationStatusResponse;
import com.dalnolia.android.network.response.SignInResponse;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface DalnoliaApi {
    /**
     * Retrofit throws IllegalArgumentException if the map, any key or any value is null, so
     * callers must leave absent parameters out instead of putting null.
     */
    @GET("CommandServlet")
    Object signIn(
        @QueryMap
        Map<String, String> parameters,
        Continuation<? super Response<SignInResponse>> continuation
    );

    @GET("CommandServlet")
    Object getInitialInfo(
        @QueryMap
        Map<String, String> parameters,
        Continuation<? super Response<BaseResponse>> continuation
    );

    @GET("updateFirebaseInfoAWS")
    Object updateFirebaseId(
        @QueryMap
        Map<String, String> parameters,
        Continuation<? super Response<BaseResponse>> continuation
    );

    @GET("CommandServlet")
    Object createAccount(
        @QueryMap
        Map<String, String> parameters,
        Continuation<? super Response<BaseResponse>> continuation
    );

    @GET("CommandServlet")
    Object sendReport(
        @QueryMap
        Map<String, String> parameters,
        Continuation<? super Response<BaseResponse>> continuation
    );

    @GET("CommandServlet")
    Object checkReportStatus(
        @QueryMap
        Map<String, String> parameters,
        Continuation<? super Response<ReportGenerationStatusResponse>> continuation
    );

    @GET("acceptReportUserRequest")
    Object acceptReportUser(
        @Query("user_id")
        String senderId,
        @Query("assigned_by")
        String senderEmail,
        @Query("project_id")
        String projectId,
        @Query("report_id")
        String reportId,
        Continuation<? super Response<BaseResponse>> continuation
    );

    /**
     * Sends the same parameters as acceptReportUser, without report_id, to its own path.
     */
    @GET("acceptCoadminRequest")
    Object acceptProjectCoAdmin(
        @Query("user_id")
        String senderId,
        @Query("assigned_by")
        String senderEmail,
        @Query("project_id")
        String projectId,
        Continuation<? super Response<BaseResponse>> continuation
    );

    @GET("CommandServlet")
    Object sendDataBackupEmail(
        @QueryMap
        Map<String, String> parameters,
        Continuation<? super Response<BaseResponse>> continuation
    );

    @GET("CommandServlet")
    Object requestForReport(
        @QueryMap
        Map<String, String> parameters,
        Continuation<? super Response<ExportReportResponse>> continuation
    );

    @GET("CommandServlet")
    Object requestForDrawing(
        @QueryMap
        Map<String, String> parameters,
        Continuation<? super Response<ExportDrawingResponse>> continuation
    );

    @GET("CommandServlet")
    Object updateUserAndDeviceId(
        @QueryMap
        Map<String, String> parameters,
        Continuation<? super Response<BaseResponse>> continuation
    );
}
