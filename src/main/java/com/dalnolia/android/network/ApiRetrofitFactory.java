/*
 * Builds the Retrofit instance behind RetrofitApiClient: an OkHttp client with 100-second connect
 * and read timeouts and RetrofitApiClient's header interceptor, a base URL taken through
 * ServerSetting, and Gson conversion. Through RetrofitApiClient's lazy field it runs on the first
 * getRetrofit call.
 */
package com.dalnolia.android.network;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;

import retrofit2.Retrofit;

import kotlin.jvm.internal.Lambda;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

final class ApiRetrofitFactory extends Lambda<Retrofit> implements Function0<Retrofit> {
    public static final ApiRetrofitFactory INSTANCE = new ApiRetrofitFactory();

    public ApiRetrofitFactory() {
        super(0);
    }

    @Override
    public final Retrofit invoke() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // connect timeout
        clientBuilder.connectTimeout(100L, unit);
        // read timeout
        clientBuilder.readTimeout(100L, unit);
        // Added as an application interceptor, so the headers go on once per call, before OkHttp
        // follows redirects or retries.
        clientBuilder.interceptors().add(RetrofitApiClient.INSTANCE.getRequestinterceptor());
        OkHttpClient httpClient = clientBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // call factory
        retrofitBuilder.callFactory(httpClient);
        retrofitBuilder.baseUrl(ServerSetting.url("https://api.server.example:8443/service/v2/"));
        // converter factories
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        return retrofitBuilder.build();
    }
}
