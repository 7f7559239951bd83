package com.dalnolia.android.network;

import a8.d_2;

import com.dalnolia.android.network.response.BaseResponse;

import app.data.v0_2;

import app.annotations.f_2;
import app.annotations.u_2;

import java.util.Map;

public interface DrawingApi {
    /**
     * Uses "CommandServlet" like DalnoliaApi, but through RetrofitDrawingClient with its 300-second
     * read timeout.
     */
    @f_2("CommandServlet")
    Object importPdf(
        @u_2
        Map<String, String> parameters,
        d_2<? super v0_2<BaseResponse>> continuation
    );
}
