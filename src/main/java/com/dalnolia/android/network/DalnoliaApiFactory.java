package com.dalnolia.android.network;

import app.functions.a_2;

import h8.e_2;

final class DalnoliaApiFactory extends e_2 implements a_2 {
    public static final DalnoliaApiFactory INSTANCE = new DalnoliaApiFactory();

    public DalnoliaApiFactory() {
        super(0);
    }

    /**
     * Builds DalnoliaApi on RetrofitApiClient's client, so its calls carry the device headers and
     * 100-second timeouts.
     */
    @Override
    public final DalnoliaApi invoke() {
        return (DalnoliaApi) RetrofitApiClient.INSTANCE.getRetrofit().b(DalnoliaApi.class);
    }
}
