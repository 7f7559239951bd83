package com.dalnolia.android.network;

import app.listing.b_2;

import app.data.x0;

import x7.d_2;
import x7.h_2;

public final class RetrofitDrawingClient {
    public static final RetrofitDrawingClient INSTANCE = new RetrofitDrawingClient();

    /**
     * Separate from RetrofitApiClient despite the same base URL; differs in timeouts and has no
     * header interceptor.
     */
    private static final d_2 retrofit = b_2.A(DrawingRetrofitFactory.INSTANCE);
    private static final d_2 drawingApi = b_2.A(DrawingApiFactory.INSTANCE);

    private RetrofitDrawingClient() {}

    final x0 getRetrofit() {
        return (x0) ((h_2) retrofit).a();
    }

    public final DrawingApi getDrawingApi() {
        return (DrawingApi) ((h_2) drawingApi).a();
    }
}
