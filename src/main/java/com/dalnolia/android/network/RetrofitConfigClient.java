/*
 * Holds the config service's Retrofit and ConfigApi as lazy singletons and exposes two config
 * server addresses, both computed through ServerSetting when the class loads.
 */
package com.dalnolia.android.network;

import kotlin.LazyKt;

import retrofit2.Retrofit;

import kotlin.Lazy;

public final class RetrofitConfigClient {

    public static final String configServerURL = ServerSetting.url("https://config.server.example/service_config/");
    public static final String alternateConfigServerURL = ServerSetting.url("http://203.0.113.10:8080/service_config/getConfigData");

    public static final RetrofitConfigClient INSTANCE = new RetrofitConfigClient();

    private static final Lazy retrofit = LazyKt.lazy(ConfigRetrofitFactory.INSTANCE);
    private static final Lazy configApi = LazyKt.lazy(ConfigApiFactory.INSTANCE);

    private RetrofitConfigClient() {}

    final Retrofit getRetrofit() {
        return (Retrofit) retrofit.getValue();
    }

    public final ConfigApi getConfigApi() {
        return (ConfigApi) configApi.getValue();
    }
}
