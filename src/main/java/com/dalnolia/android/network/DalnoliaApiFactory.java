package com.dalnolia.android.network;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class DalnoliaApiFactory extends Lambda<DalnoliaApi> implements Function0<DalnoliaApi> {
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
        return (DalnoliaApi) RetrofitApiClient.INSTANCE.getRetrofit().create(DalnoliaApi.class);
    }
}
