/*
 * Declares the config fetch twice: one overload resolves the fixed getConfigData path against the
 * config client's base URL, and the other takes its URL per call.
 */
package com.dalnolia.android.network;

import kotlin.coroutines.Continuation;

import com.dalnolia.android.network.response.ConfigResponse;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

public interface ConfigApi {

    @GET
    Object updateConfig(
        @Url String url,
        @QueryMap
        Map<String, String> parameters,
        Continuation<? super Response<ConfigResponse>> continuation
    );

    @GET("getConfigData")
    Object updateConfig(
        @QueryMap
        Map<String, String> parameters,
        Continuation<? super Response<ConfigResponse>> continuation
    );
}
