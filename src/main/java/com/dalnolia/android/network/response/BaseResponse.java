/*
 * Holds the error code and message that Gson fills from the "error_code" and "error_msg" JSON
 * keys; errorMsg starts as an empty string until it is deserialized or set.
 */
package com.dalnolia.android.network.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg = "";

    public final int getErrorCode() {
        return errorCode;
    }

    public final String getErrorMsg() {
        return errorMsg;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
