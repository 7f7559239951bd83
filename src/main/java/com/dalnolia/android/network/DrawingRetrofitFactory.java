/*
 * Builds the Retrofit instance behind RetrofitDrawingClient with the same base URL as the main API
 * client. It uses a 30-second connect and 300-second read timeout and adds no header interceptor,
 * so drawing calls carry no device headers.
 */
package com.dalnolia.android.network;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;

import retrofit2.Retrofit;

import kotlin.jvm.internal.Lambda;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

final class DrawingRetrofitFactory extends Lambda<Retrofit> implements Function0<Retrofit> {
    public static final DrawingRetrofitFactory INSTANCE = new DrawingRetrofitFactory();

    public DrawingRetrofitFactory() {
        super(0);
    }

    @Override
    public final Retrofit invoke() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // connect timeout
        clientBuilder.connectTimeout(30L, unit);
        // read timeout
        clientBuilder.readTimeout(300L, unit);
        // Write and call timeouts stay at OkHttp's defaults; only connect and read timeouts are
        // changed.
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
