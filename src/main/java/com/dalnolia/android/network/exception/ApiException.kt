/*
 * Wraps an API error code and message; the message also becomes the Exception's message.
 */
package com.dalnolia.android.network.exception

data class ApiException(
    val errorCode: Int,
    val errorMessage: String,
) : Exception(errorMessage)
