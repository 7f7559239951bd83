package com.dalnolia.android.network;

import kotlin.coroutines.Continuation;

import com.dalnolia.android.network.response.BaseResponse;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface DrawingApi {
    /**
     * Uses "CommandServlet" like DalnoliaApi, but through RetrofitDrawingClient with its 300-second
     * read timeout.
     */
    @GET("CommandServlet")
    Object importPdf(
        @QueryMap
        Map<String, String> parameters,
        Continuation<? super Response<BaseResponse>> continuation
    );
}
