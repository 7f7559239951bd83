package com.dalnolia.android.network;

import a8.d_2;

import com.dalnolia.android.network.response.BaseResponse;
import com.dalnolia.android.network.response.ExportDrawingResponse;
import com.dalnolia.android.network.response.ExportReportResponse;
import com.dalnolia.android.network.response.ReportGenerationStatusResponse;
import com.dalnolia.android.network.response.SignInResponse;

import app.data.v0_2;

import app.annotations.f_2;
import app.annotations.t_2;
import app.annotations.u_2;

import java.util.Map;

/**
 * Most methods share "CommandServlet"; only the parameters map and the response type tell those
 * calls apart.
 */
public interface DalnoliaApi {
    @f_2("CommandServlet")
    Object signIn(
        @u_2
        Map<String, String> parameters,
        d_2<? super v0_2<SignInResponse>> continuation
    );

    @f_2("CommandServlet")
    Object getInitialInfo(
        @u_2
        Map<String, String> parameters,
        d_2<? super v0_2<BaseResponse>> continuation
    );

    /**
     * Sent to "updateFirebaseInfoAWS" instead of the shared "CommandServlet" value.
     */
    @f_2("updateFirebaseInfoAWS")
    Object updateFirebaseId(
        @u_2
        Map<String, String> parameters,
        d_2<? super v0_2<BaseResponse>> continuation
    );

    @f_2("CommandServlet")
    Object createAccount(
        @u_2
        Map<String, String> parameters,
        d_2<? super v0_2<BaseResponse>> continuation
    );

    @f_2("CommandServlet")
    Object sendReport(
        @u_2
        Map<String, String> parameters,
        d_2<? super v0_2<BaseResponse>> continuation
    );

    @f_2("CommandServlet")
    Object checkReportStatus(
        @u_2
        Map<String, String> parameters,
        d_2<? super v0_2<ReportGenerationStatusResponse>> continuation
    );

    /**
     * All four values are Strings, so swapped arguments still compile; senderId goes out as
     * user_id and senderEmail as assigned_by.
     */
    @f_2("acceptReportUserRequest")
    Object acceptReportUser(
        @t_2("user_id")
        String senderId,
        @t_2("assigned_by")
        String senderEmail,
        @t_2("project_id")
        String projectId,
        @t_2("report_id")
        String reportId,
        d_2<? super v0_2<BaseResponse>> continuation
    );

    /**
     * Same mapping as acceptReportUser: senderId as user_id, senderEmail as assigned_by, but no
     * report_id.
     */
    @f_2("acceptCoadminRequest")
    Object acceptProjectCoAdmin(
        @t_2("user_id")
        String senderId,
        @t_2("assigned_by")
        String senderEmail,
        @t_2("project_id")
        String projectId,
        d_2<? super v0_2<BaseResponse>> continuation
    );

    @f_2("CommandServlet")
    Object sendDataBackupEmail(
        @u_2
        Map<String, String> parameters,
        d_2<? super v0_2<BaseResponse>> continuation
    );

    /**
     * Same "CommandServlet" value and map type as sendReport; only the ExportReportResponse result
     * type differs.
     */
    @f_2("CommandServlet")
    Object requestForReport(
        @u_2
        Map<String, String> parameters,
        d_2<? super v0_2<ExportReportResponse>> continuation
    );

    @f_2("CommandServlet")
    Object requestForDrawing(
        @u_2
        Map<String, String> parameters,
        d_2<? super v0_2<ExportDrawingResponse>> continuation
    );

    @f_2("CommandServlet")
    Object updateUserAndDeviceId(
        @u_2
        Map<String, String> parameters,
        d_2<? super v0_2<BaseResponse>> continuation
    );
}
