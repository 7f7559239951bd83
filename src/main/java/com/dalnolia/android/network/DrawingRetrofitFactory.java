package com.dalnolia.android.network;

import com.google.gson.Gson;

import app.functions.a_2;

import app.data.x0;

import h8.e_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.http.client.a0_2;
import net.http.client.b0_2;

import s8.c_2;

import app.model.f_2;

final class DrawingRetrofitFactory extends e_2 implements a_2 {
    public static final DrawingRetrofitFactory INSTANCE = new DrawingRetrofitFactory();

    public DrawingRetrofitFactory() {
        super(0);
    }

    @Override
    public final x0 invoke() {
        a0_2 clientBuilder = new a0_2();
        TimeUnit unit = TimeUnit.SECONDS;
        // connect timeout
        clientBuilder.r = c_2.b(30L, unit);
        // read timeout
        clientBuilder.s = c_2.b(300L, unit);
        // No interceptor is added here, so requests lack the device_os, app_version and
        // device_name headers.
        b0_2 httpClient = new b0_2(clientBuilder);
        f_2 retrofitBuilder = new f_2(1);
        // call factory
        retrofitBuilder.c = httpClient;
        retrofitBuilder.a("https://api.server.example:8443/service/v2/");
        // converter factories
        ((List) retrofitBuilder.e).add(new h9.a_2(new Gson()));
        return retrofitBuilder.b();
    }
}
