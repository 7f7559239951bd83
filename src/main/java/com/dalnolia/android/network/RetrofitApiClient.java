/*
 * Holds the main API's Retrofit and DalnoliaApi as process-wide lazy singletons, plus the
 * interceptor that adds device and app headers to each request. getDalnoliaApi builds DalnoliaApi,
 * which reads getRetrofit, which runs ApiRetrofitFactory, which in turn reads this class's
 * interceptor. The default lazy mode is synchronized, so each value is built at most once even
 * when threads race.
 */
package com.dalnolia.android.network;

import android.os.Build;

import kotlin.LazyKt;

import retrofit2.Retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import kotlin.Lazy;

public final class RetrofitApiClient {
    public static final RetrofitApiClient INSTANCE = new RetrofitApiClient();

    private static final Lazy retrofit = LazyKt.lazy(ApiRetrofitFactory.INSTANCE);

    // Adds device and app headers to every request
    private static final Interceptor requestinterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain realChain) throws IOException {
            Request request = realChain.request();
            Request.Builder builder = request.newBuilder();
            // header() replaces any value already set under the same name rather than adding a
            // second one.
            builder.header("device_os", "ANDROID");
            builder.header("app_version", "8.3.9");
            builder.header(
                "device_name",
                Build.MODEL + " " + Build.BRAND + " " + Build.MANUFACTURER
            );
            builder.method(request.method(), request.body());
            return realChain.proceed(builder.build());
        }
    };

    private static final Lazy dalnoliaApi = LazyKt.lazy(DalnoliaApiFactory.INSTANCE);

    private RetrofitApiClient() {}

    final Retrofit getRetrofit() {
        return (Retrofit) retrofit.getValue();
    }

    public final DalnoliaApi getDalnoliaApi() {
        return (DalnoliaApi) dalnoliaApi.getValue();
    }

    public final Interceptor getRequestinterceptor() {
        return requestinterceptor;
    }
}
