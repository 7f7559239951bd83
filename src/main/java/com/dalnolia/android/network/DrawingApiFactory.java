/*
 * Creates the DrawingApi proxy from RetrofitDrawingClient's Retrofit, which is built on first use,
 * so importPdf gets the 30-second connect and 300-second read timeouts.
 */
package com.dalnolia.android.network;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class DrawingApiFactory extends Lambda<DrawingApi> implements Function0<DrawingApi> {
    public static final DrawingApiFactory INSTANCE = new DrawingApiFactory();

    public DrawingApiFactory() {
        super(0);
    }

    @Override
    public final DrawingApi invoke() {
        return (DrawingApi) RetrofitDrawingClient.INSTANCE.getRetrofit().create(DrawingApi.class);
    }
}
