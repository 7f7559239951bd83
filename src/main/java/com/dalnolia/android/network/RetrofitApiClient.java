package com.dalnolia.android.network;

import android.os.Build;

import app.listing.b_2;

import app.data.x0;

import net.http.client.e0_2;
import net.http.client.h0_2;
import net.http.client.j0_2;
import net.http.client.u_2;
import net.http.client.v_2;

import w8.f_2;

import x7.d_2;
import x7.h_2;

public final class RetrofitApiClient {
    public static final RetrofitApiClient INSTANCE = new RetrofitApiClient();

    /**
     * ApiRetrofitFactory reads requestinterceptor through getRequestinterceptor, so that factory
     * must not run before this class's static initializer finishes.
     */
    private static final d_2 retrofit = b_2.A(ApiRetrofitFactory.INSTANCE);

    // Adds device and app headers to every request
    private static final v_2 requestinterceptor = new v_2() {
        @Override
        public j0_2 intercept(u_2 chain) {
            f_2 realChain = (f_2) chain;
            w4.b_2 request = realChain.f;
            e0_2 builder = new e0_2(request);
            builder.b("device_os", "ANDROID");
            // A literal, so it changes only when this line is edited.
            builder.b("app_version", "8.3.9");
            // Joined with single spaces, e.g. model "M1", brand "b", manufacturer "m" gives "M1 b
            // m".
            builder.b(
                "device_name",
                Build.MODEL + " " + Build.BRAND + " " + Build.MANUFACTURER
            );
            builder.c((String) request.d, (h0_2) request.f_3);
            return realChain.b(builder.a());
        }
    };

    private static final d_2 dalnoliaApi = b_2.A(DalnoliaApiFactory.INSTANCE);

    private RetrofitApiClient() {}

    final x0 getRetrofit() {
        return (x0) ((h_2) retrofit).a();
    }

    public final DalnoliaApi getDalnoliaApi() {
        return (DalnoliaApi) ((h_2) dalnoliaApi).a();
    }

    public final v_2 getRequestinterceptor() {
        return requestinterceptor;
    }
}
