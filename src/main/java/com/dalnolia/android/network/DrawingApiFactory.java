package com.dalnolia.android.network;

import app.functions.a_2;

import h8.e_2;

final class DrawingApiFactory extends e_2 implements a_2 {
    public static final DrawingApiFactory INSTANCE = new DrawingApiFactory();

    public DrawingApiFactory() {
        super(0);
    }

    /**
     * Builds DrawingApi on RetrofitDrawingClient's client, so importPdf gets a 300-second read
     * timeout.
     */
    @Override
    public final DrawingApi invoke() {
        return (DrawingApi) RetrofitDrawingClient.INSTANCE.getRetrofit().b(DrawingApi.class);
    }
}
