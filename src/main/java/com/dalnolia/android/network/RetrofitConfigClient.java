package com.dalnolia.android.network;

import app.listing.b_2;

import app.data.x0;

import x7.d_2;
import x7.h_2;

public final class RetrofitConfigClient {

    /**
     * ConfigRetrofitFactory repeats this literal instead of reading it; change both together.
     */
    public static final String configServerURL = "https://config.server.example/service_config/";
    /**
     * Already ends in getConfigData, so it suits the ConfigApi overload that takes a url.
     */
    public static final String alternateConfigServerURL = "http://203.0.113.10:8080/service_config/getConfigData";

    public static final RetrofitConfigClient INSTANCE = new RetrofitConfigClient();

    private static final d_2 retrofit = b_2.A(ConfigRetrofitFactory.INSTANCE);
    private static final d_2 configApi = b_2.A(ConfigApiFactory.INSTANCE);

    private RetrofitConfigClient() {}

    final x0 getRetrofit() {
        return (x0) ((h_2) retrofit).a();
    }

    public final ConfigApi getConfigApi() {
        return (ConfigApi) ((h_2) configApi).a();
    }
}
