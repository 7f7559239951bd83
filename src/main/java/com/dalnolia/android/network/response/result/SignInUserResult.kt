/*
 * Wraps the serialized signInUser field, and its default SignInUser() lets the class be built with
 * no arguments.
 */
package com.dalnolia.android.network.response.result

import com.google.gson.annotations.SerializedName
import com.dalnolia.android.network.response.model.SignInUser

data class SignInUserResult(
    @SerializedName("signInUser") val signInUser: SignInUser = SignInUser(),
)
