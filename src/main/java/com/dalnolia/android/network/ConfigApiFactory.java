package com.dalnolia.android.network;

import app.functions.a_2;

import h8.e_2;

final class ConfigApiFactory extends e_2 implements a_2 {
    public static final ConfigApiFactory INSTANCE = new ConfigApiFactory();

    public ConfigApiFactory() {
        super(0);
    }

    /**
     * Builds ConfigApi on RetrofitConfigClient's client, with 60-second timeouts and no retry on
     * connection failure.
     */
    @Override
    public final ConfigApi invoke() {
        return (ConfigApi) RetrofitConfigClient.INSTANCE.getRetrofit().b(ConfigApi.class);
    }
}
