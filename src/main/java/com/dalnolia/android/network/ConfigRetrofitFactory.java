/*
 * Builds the Retrofit instance behind RetrofitConfigClient: an OkHttp client with 60-second
 * connect and read timeouts, a base URL through ServerSetting and Gson conversion, with no header
 * interceptor.
 */
package com.dalnolia.android.network;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;

import retrofit2.Retrofit;

import kotlin.jvm.internal.Lambda;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

final class ConfigRetrofitFactory extends Lambda<Retrofit> implements Function0<Retrofit> {
    public static final ConfigRetrofitFactory INSTANCE = new ConfigRetrofitFactory();

    public ConfigRetrofitFactory() {
        super(0);
    }

    @Override
    public final Retrofit invoke() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // connect timeout
        clientBuilder.connectTimeout(60L, unit);
        // read timeout
        clientBuilder.readTimeout(60L, unit);
        // retry on connection failure
        clientBuilder.retryOnConnectionFailure(false);
        // Retry on connection failure is off, so a dropped or stale connection fails the call
        // instead of being retried silently by OkHttp.
        OkHttpClient httpClient = clientBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // call factory
        retrofitBuilder.callFactory(httpClient);
        // Retrofit rejects a base URL whose path lacks a trailing slash, and getConfigData
        // resolves against it, so the value ServerSetting.url returns must keep that slash.
        retrofitBuilder.baseUrl(ServerSetting.url("https://config.server.example/service_config/"));
        // converter factories
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        return retrofitBuilder.build();
    }
}
