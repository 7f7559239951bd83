/*
 * Holds the drawing service's Retrofit and DrawingApi as lazy singletons. The first getDrawingApi
 * call builds the Retrofit through DrawingRetrofitFactory and then the proxy, and later calls
 * return the same objects.
 */
package com.dalnolia.android.network;

import kotlin.LazyKt;

import retrofit2.Retrofit;

import kotlin.Lazy;

public final class RetrofitDrawingClient {
    public static final RetrofitDrawingClient INSTANCE = new RetrofitDrawingClient();

    private static final Lazy retrofit = LazyKt.lazy(DrawingRetrofitFactory.INSTANCE);
    private static final Lazy drawingApi = LazyKt.lazy(DrawingApiFactory.INSTANCE);

    private RetrofitDrawingClient() {}

    final Retrofit getRetrofit() {
        return (Retrofit) retrofit.getValue();
    }

    public final DrawingApi getDrawingApi() {
        return (DrawingApi) drawingApi.getValue();
    }
}
