/*
 * Sign-in reply: Gson reads the JSON "result" key into a SignInUserResult, which defaults to an
 * empty instance.
 */
package com.dalnolia.android.network.response

import com.google.gson.annotations.SerializedName
import com.dalnolia.android.network.response.result.SignInUserResult

data class SignInResponse(
    @SerializedName("result")
    val signInUserResult: SignInUserResult = SignInUserResult(),
) : BaseResponse()
