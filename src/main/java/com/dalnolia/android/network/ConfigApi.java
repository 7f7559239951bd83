package com.dalnolia.android.network;

import a8.d_2;

import com.dalnolia.android.network.response.ConfigResponse;

import app.data.v0_2;

import app.annotations.f_2;
import app.annotations.u_2;
import app.annotations.y_2;

import java.util.Map;

public interface ConfigApi {

    /**
     * The target comes from the url argument, for example alternateConfigServerURL, rather than
     * the fixed "getConfigData" value below.
     */
    @f_2
    Object updateConfig(
        @y_2 String url,
        @u_2
        Map<String, String> parameters,
        d_2<? super v0_2<ConfigResponse>> continuation
    );

    @f_2("getConfigData")
    Object updateConfig(
        @u_2
        Map<String, String> parameters,
        d_2<? super v0_2<ConfigResponse>> continuation
    );
}
