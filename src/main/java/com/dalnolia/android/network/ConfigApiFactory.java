/*
 * Creates the ConfigApi proxy from RetrofitConfigClient's Retrofit, which is built on first use,
 * so ConfigApi calls run on the 60-second, no-retry client.
 */
package com.dalnolia.android.network;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ConfigApiFactory extends Lambda<ConfigApi> implements Function0<ConfigApi> {
    public static final ConfigApiFactory INSTANCE = new ConfigApiFactory();

    public ConfigApiFactory() {
        super(0);
    }

    @Override
    public final ConfigApi invoke() {
        return (ConfigApi) RetrofitConfigClient.INSTANCE.getRetrofit().create(ConfigApi.class);
    }
}
